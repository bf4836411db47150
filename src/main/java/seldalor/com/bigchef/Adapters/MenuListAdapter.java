/*
 * Lists menu rows of two kinds from one list of MenuItemForList: header rows show only a title,
 * and item rows show title, description, price and a photo loaded through LoadImagesHelper. Each
 * item row gets the shared click listener and carries its model as the view tag, which is how the
 * listener learns which item was tapped.
 */
package seldalor.com.bigchef.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.LoadImagesHelper;
import seldalor.com.bigchef.Models.MenuItemForList;
import seldalor.com.bigchef.R;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {

    ArrayList<MenuItemForList> menuItems;
    Activity activity;
    View.OnClickListener onClickListener;

    public MenuListAdapter(ArrayList<MenuItemForList> menuItems,
                           Activity activity, View.OnClickListener onClickListener) {
        this.menuItems = menuItems;
        this.activity = activity;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    /**
     * Returns null and 0 for every position, so callers must read the model from the row's tag
     * instead.
     */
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

        // Header rows get no listener or tag, so taps on them never reach onClickListener.
        if (menuItems.get(i).isHeader()) {
            // A new view is inflated on every call; the recycled view parameter is ignored.
            v = activity.getLayoutInflater().inflate(R.layout.menu_header, null);
            TextView headerTitle = (TextView) v.findViewById(R.id.header_title);
            headerTitle.setText(menuItems.get(i).getTitle());
        } else {
            v = activity.getLayoutInflater().inflate(R.layout.menu_item, null);
            v.setOnClickListener(onClickListener);
            v.setTag(menuItems.get(i));
            TextView title, desc, price;
            ImageView foodPic;
            title = (TextView) v.findViewById(R.id.food_title);
            desc = (TextView) v.findViewById(R.id.food_description);
            price = (TextView) v.findViewById(R.id.food_price);
            foodPic = (ImageView) v.findViewById(R.id.food_picture);
            title.setText(menuItems.get(i).getTitle());
            desc.setText(menuItems.get(i).getDescription());
            // Price text is the currency followed by a space and the amount.
            price.setText(menuItems.get(i).getPriceCurremcy() + " " + menuItems.get(i).getPrice());
            LoadImagesHelper.getInstance().displayImage(foodPic, menuItems.get(i).getPhotoUrl());
        }
        return v;
    }
}
