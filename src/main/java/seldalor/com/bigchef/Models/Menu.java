/*
 * Binds a menu from JSON: a menu_for string and the list of category sections, each read as an
 * ItemsByCategory.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu {

  @SerializedName("menu_for")
  @Expose
  private String menuFor;
  @SerializedName("items_by_category")
  @Expose
  private List<ItemsByCategory> itemsByCategory = null;

  public String getMenuFor() {
    return menuFor;
  }

  public void setMenuFor(String menuFor) {
    this.menuFor = menuFor;
  }

  public List<ItemsByCategory> getItemsByCategory() {
    return itemsByCategory;
  }

  public void setItemsByCategory(List<ItemsByCategory> itemsByCategory) {
    this.itemsByCategory = itemsByCategory;
  }


}
