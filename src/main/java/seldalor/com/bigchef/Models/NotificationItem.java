/*
 * Immutable row data: the constructor sets the date, price and message text together with the
 * ActivityItem they came from, and only getters follow.
 */
package seldalor.com.bigchef.Models;

/**
 * One row of the notifications list, built from an ActivityItem.
 */
public class NotificationItem {

    private String date;
    private String price;
    private String msg;
    private ActivityItem activityItem;

    public NotificationItem(String date, String price, String msg, ActivityItem activityItem) {
        this.date = date;
        this.price = price;
        this.msg = msg;
        this.activityItem = activityItem;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getMsg() {
        return msg;
    }

    public ActivityItem getActivityItem() {
        return activityItem;
    }

}
