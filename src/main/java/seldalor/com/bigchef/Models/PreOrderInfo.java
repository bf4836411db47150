/*
 * Holds the pre-order section of a response: enabled and locked flags, an order type string, a
 * nested PreOrder and the Menu, all filled by Gson. From Menu, the data continues to
 * ItemsByCategory and then to MainItem lists.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreOrderInfo {

  @SerializedName("enabled")
  @Expose
  private Boolean enabled;
  @SerializedName("locked")
  @Expose
  private Boolean locked;
  /**
   * A free string; nothing here checks it against fixed values.
   */
  @SerializedName("order_type")
  @Expose
  private String orderType;
  @SerializedName("pre_order")
  @Expose
  private PreOrder preOrder;
  @SerializedName("menu")
  @Expose
  private Menu menu;

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public Boolean getLocked() {
    return locked;
  }

  public void setLocked(Boolean locked) {
    this.locked = locked;
  }

  public String getOrderType() {
    return orderType;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  public PreOrder getPreOrder() {
    return preOrder;
  }

  public void setPreOrder(PreOrder preOrder) {
    this.preOrder = preOrder;
  }

  public Menu getMenu() {
    return menu;
  }

  public void setMenu(Menu menu) {
    this.menu = menu;
  }



}
