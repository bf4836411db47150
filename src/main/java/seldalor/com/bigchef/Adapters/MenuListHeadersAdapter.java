/*
 * Builds the top-level menu list: position 0 is a title row with its back button hidden, and each
 * later position shows one category name. Category rows carry their ItemsByCategory as the tag and
 * share one click listener, so the listener can open the tapped category.
 */
package seldalor.com.bigchef.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import seldalor.com.bigchef.Models.Menu;
import seldalor.com.bigchef.R;

public class MenuListHeadersAdapter extends BaseAdapter {

	Menu menu;
	Activity activity;
	View.OnClickListener onClickListener;
	
	public MenuListHeadersAdapter(Menu menu, Activity activity,View.OnClickListener onClickListener){
		this.menu = menu;
		this.activity = activity;
		this.onClickListener = onClickListener;
	}
	
	@Override
	public int getCount() {
		// One extra row for the title, e.g. 3 categories give 4 rows.
		return menu.getItemsByCategory().size()+1;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v;
		if(i == 0){
			v = activity.getLayoutInflater().inflate(R.layout.list_item_header_back, null);
			v.findViewById(R.id.back_list_button).setVisibility(View.GONE);
			TextView title = (TextView) v.findViewById(R.id.titleText);
			title.setText(R.string.menu);
		}else{
			// Shifts past the title row, so list position 1 reads category 0.
			int realpos = i-1;
			v = activity.getLayoutInflater().inflate(R.layout.menu_header, null);
			TextView headerTitle = (TextView) v.findViewById(R.id.header_title);
			headerTitle.setText(menu.getItemsByCategory().get(realpos).getCategory());
			
			v.setTag(menu.getItemsByCategory().get(realpos));
			v.setOnClickListener(onClickListener);
		}
		
		return v;
	}

}
