/*
 * One line of a pre-order as Gson reads it: a menu item id, its quantity and its extras, each
 * extra a menu item id too; any absent key leaves its field null.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreOrderItem {

    @SerializedName("menu_item_id")
    @Expose
    private Integer menuItemId;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("pre_order_item_extras")
    @Expose
    private List<PreOrderItemExtra> preOrderItemExtras = null;

    public Integer getMenuItemId() {
        return menuItemId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public List<PreOrderItemExtra> getPreOrderItemExtras() {
        return preOrderItemExtras;
    }

}
