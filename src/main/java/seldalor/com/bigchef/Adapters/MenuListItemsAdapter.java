/*
 * Lists the dishes of one category or of a search result below a back row that shows the given
 * title. Position 0 is the back row tagged with the string "back"; each later position shows name,
 * description, price and medium photo of one MainItem, tagged with that item. One listener handles
 * all rows, telling back from items by tag type.
 */
package seldalor.com.bigchef.Adapters;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.LoadImagesHelper;
import seldalor.com.bigchef.Models.ItemsByCategory;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.R;

import java.util.ArrayList;

public class MenuListItemsAdapter extends BaseAdapter {

	ArrayList<MainItem> mainItems;
	Activity activity;
	View.OnClickListener onClickListener;
	String title;
	public MenuListItemsAdapter(ItemsByCategory itemsByCategory,Activity activity,String title,View.OnClickListener onClickListener){
		// The cast throws ClassCastException if getMainItems returns a List that is not an
		// ArrayList.
		this.mainItems = (ArrayList<MainItem>) itemsByCategory.getMainItems();
		this.activity = activity;
		this.onClickListener = onClickListener;
		this.title = title;
	}
	
	/**
	 * Takes an already built list, such as search results, instead of reading one from a category.
	 */
	public MenuListItemsAdapter(ArrayList<MainItem> searchResult,	FragmentActivity activity, String title,
			View.OnClickListener onClickListener) {
		this.mainItems = searchResult;
		this.activity = activity;
		this.onClickListener = onClickListener;
		this.title = title;
	}

	@Override
	public int getCount() {
		// Adds one row for the back header, e.g. 5 dishes give 6 rows.
		return mainItems.size()+1;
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
			// The string tag lets the shared listener tell the back row from dish rows, whose tags
			// are MainItem objects.
			v.setTag("back");
			v.setOnClickListener(onClickListener);
			TextView title = (TextView) v.findViewById(R.id.titleText);
			title.setText(this.title);
		}else{
			// Shifts past the back row, so position 1 reads dish 0.
			int realpos = i-1;
			v = activity.getLayoutInflater().inflate(R.layout.menu_item, null);
			v.setOnClickListener(onClickListener);
			v.setTag(mainItems.get(realpos));
			TextView title, desc, price;
			ImageView foodPic;
			title = (TextView) v.findViewById(R.id.food_title);
			desc = (TextView) v.findViewById(R.id.food_description);
			price = (TextView) v.findViewById(R.id.food_price);
			foodPic = (ImageView) v.findViewById(R.id.food_picture);
			title.setText(mainItems.get(realpos).getName());
			desc.setText(mainItems.get(realpos).getDescription());
			price.setText(mainItems.get(realpos).getPriceCurrency() + " "
					+ mainItems.get(realpos).getPrice());
			// Always loads the medium photo size; a null photo object would throw here.
			LoadImagesHelper.getInstance().displayImage(foodPic,
					mainItems.get(realpos).getPhoto().getMedium());
		}
		
		return v;
	}

}
