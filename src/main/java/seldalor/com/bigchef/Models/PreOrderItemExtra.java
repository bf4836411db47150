/*
 * An extra chosen on a pre-order item, held as a menu item id.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreOrderItemExtra {

    @SerializedName("menu_item_id")
    @Expose
    private Integer menuItemId;

    public Integer getMenuItemId() {
        return menuItemId;
    }

}
