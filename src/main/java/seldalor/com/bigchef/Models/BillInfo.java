/*
 * Maps the money details of a bill from JSON with Gson. Fees, charge, delivery fee and flat
 * discount arrive as strings, so callers must parse them before doing arithmetic. Only the flat
 * tip is typed Object and can hold a string, a Double or other Gson values.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillInfo  {

  @SerializedName("currency")
  @Expose
  private String currency;
  @SerializedName("currency_iso")
  @Expose
  private String currencyIso;
  @SerializedName("fees")
  @Expose
  private String fees;
  @SerializedName("charge")
  @Expose
  private String charge;
  @SerializedName("delivery_fee")
  @Expose
  private String deliveryFee;
  /**
   * The discount type, flat amount and display text sit side by side; this class does not check
   * that they agree.
   */
  @SerializedName("discount_type")
  @Expose
  private String discountType;
  @SerializedName("discount_flat")
  @Expose
  private String discountFlat;
  @SerializedName("discount_text")
  @Expose
  private String discountText;
  /**
   * Unlike the other amounts this is Object, so test its type before using it.
   */
  @SerializedName("tip_flat")
  @Expose
  private Object tipFlat;

  public String getDiscountType() {
    return discountType;
  }

  public void setDiscountType(String discountType) {
    this.discountType = discountType;
  }

  public String getDiscountFlat() {
    return discountFlat;
  }

  public void setDiscountFlat(String discountFlat) {
    this.discountFlat = discountFlat;
  }

  public String getDiscountText() {
    return discountText;
  }

  public void setDiscountText(String discountText) {
    this.discountText = discountText;
  }

  public Object getTipFlat() {
    return tipFlat;
  }

  public void setTipFlat(Object tipFlat) {
    this.tipFlat = tipFlat;
  }

  public String getCharge() {
    return charge;
  }

  public void setCharge(String charge) {
    this.charge = charge;
  }

  public String getFees() {
    return fees;
  }

  public void setFees(String fees) {
    this.fees = fees;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCurrencyIso() {
    return currencyIso;
  }

  public void setCurrencyIso(String currencyIso) {
    this.currencyIso = currencyIso;
  }

  public String getDeliveryFee() {
    return deliveryFee;
  }

  public void setDeliveryFee(String deliveryFee) {
    this.deliveryFee = deliveryFee;
  }


}
