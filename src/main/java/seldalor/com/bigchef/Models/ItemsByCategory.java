/*
 * Binds one menu section from JSON, a category label with its list of main items.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsByCategory {


  @SerializedName("category")
  @Expose
  private String category;
  @SerializedName("main_items")
  @Expose
  private List<MainItem> mainItems = null;

  /**
   * Not tied to any JSON key; it records that getCategory has already cut the label.
   */
  boolean isCroped = false;

  public String getCategory() {
    // A label such as 01 Soups comes back as Soups on every call. After the first call, a value
    // passed to setCategory is returned whole, and a null label throws NullPointerException.
    if (!isCroped){//drop the 3-character prefix once
      category = category.substring(3);
      isCroped = true;
    }

    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public List<MainItem> getMainItems() {
    return mainItems;
  }

  public void setMainItems(List<MainItem> mainItems) {
    this.mainItems = mainItems;
  }


}
