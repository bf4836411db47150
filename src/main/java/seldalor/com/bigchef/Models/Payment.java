/*
 * Maps one payment record from the server's JSON with Gson, covering its state, its table, the
 * bill, discount, tip, fees and currency. Every money amount is a String, so callers parse them
 * before doing arithmetic, and the percentage discount ratio is an untyped Object. Numbers and
 * flags are boxed and stay null when their key is missing, so unboxing them needs a null check.
 * The accessors only copy values in and out.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

  @SerializedName("id")
  @Expose
  private Integer id;
  /**
   * Numeric id from the bethere_id key, kept as a plain Integer with no link to a loaded object.
   */
  @SerializedName("bethere_id")
  @Expose
  private Integer bethereId;
  /**
   * State is a free string; nothing in this class limits it to known values.
   */
  @SerializedName("state")
  @Expose
  private String state;
  /**
   * The table arrives both as a number and as a name, and the two are stored independently.
   */
  @SerializedName("table_number")
  @Expose
  private Integer tableNumber;
  @SerializedName("table_name")
  @Expose
  private String tableName;
  /**
   * The bill and every amount below are left as JSON strings, with no currency parsing or rounding
   * here.
   */
  @SerializedName("bill")
  @Expose
  private String bill;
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
   * The only discount field typed Object; Gson may put a Double, a String or null here.
   */
  @SerializedName("discount_pct_ratio")
  @Expose
  private Object discountPctRatio;
  /**
   * Here the tip is a String, while BillInfo types the same key as Object.
   */
  @SerializedName("tip_flat")
  @Expose
  private String tipFlat;
  @SerializedName("delivery_fee")
  @Expose
  private String deliveryFee;
  @SerializedName("charge")
  @Expose
  private String charge;
  @SerializedName("fees")
  @Expose
  private String fees;
  @SerializedName("currency")
  @Expose
  private String currency;
  @SerializedName("currency_iso")
  @Expose
  private String currencyIso;
  /**
   * Boxed, so a payment without this key reads as null rather than false.
   */
  @SerializedName("user_dismissed")
  @Expose
  private Boolean userDismissed;
  @SerializedName("created_at")
  @Expose
  private String createdAt;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getBethereId() {
    return bethereId;
  }

  public void setBethereId(Integer bethereId) {
    this.bethereId = bethereId;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public Integer getTableNumber() {
    return tableNumber;
  }

  public void setTableNumber(Integer tableNumber) {
    this.tableNumber = tableNumber;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getBill() {
    return bill;
  }

  public void setBill(String bill) {
    this.bill = bill;
  }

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

  public Object getDiscountPctRatio() {
    return discountPctRatio;
  }

  public void setDiscountPctRatio(Object discountPctRatio) {
    this.discountPctRatio = discountPctRatio;
  }

  public String getTipFlat() {
    return tipFlat;
  }

  public void setTipFlat(String tipFlat) {
    this.tipFlat = tipFlat;
  }

  public String getDeliveryFee() {
    return deliveryFee;
  }

  public void setDeliveryFee(String deliveryFee) {
    this.deliveryFee = deliveryFee;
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

  public Boolean getUserDismissed() {
    return userDismissed;
  }

  public void setUserDismissed(Boolean userDismissed) {
    this.userDismissed = userDismissed;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

}
