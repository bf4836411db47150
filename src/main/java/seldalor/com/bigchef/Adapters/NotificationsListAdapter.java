/*
 * Shows one row per NotificationItem with its price, date and HTML-formatted message. Every row is
 * tagged with its item and given the shared click listener, so the listener reads the tapped
 * notification from the view tag.
 */
package seldalor.com.bigchef.Adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import seldalor.com.bigchef.Models.NotificationItem;
import seldalor.com.bigchef.R;

import java.util.ArrayList;

public class NotificationsListAdapter extends BaseAdapter {

    ArrayList<NotificationItem> notificationItems;
    Activity activity;
    View.OnClickListener onClickListener;

    public NotificationsListAdapter(ArrayList<NotificationItem> notificationItems,
                                    Activity activity, View.OnClickListener onClickListener) {
        this.notificationItems = notificationItems;
        this.activity = activity;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return notificationItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null and 0 whatever the position, so the row tag is the only way to reach the
        // item.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row each call and ignores the recycled view.
        View v = activity.getLayoutInflater().inflate(R.layout.notification_item, null);
        TextView priceT = (TextView) v.findViewById(R.id.price_text);
        TextView dateT = (TextView) v.findViewById(R.id.date_text);
        TextView msgT = (TextView) v.findViewById(R.id.message_text);

        priceT.setText(notificationItems.get(i).getPrice());
        dateT.setText(notificationItems.get(i).getDate());
        // Html.fromHtml turns the message markup into styled text, so tags such as bold show as
        // formatting, not raw text.
        msgT.setText(Html.fromHtml(notificationItems.get(i).getMsg()));
        // Tagging the row with its item lets one listener serve all rows.
        v.setTag(notificationItems.get(i));
        v.setOnClickListener(onClickListener);

        return v;
    }
}
