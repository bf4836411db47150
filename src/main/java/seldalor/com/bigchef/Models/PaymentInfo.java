/*
 * Holds the payment section of a response: enabled and locked flags, a publishable key string and
 * the nested Payment, all filled by Gson. The flags are Boolean and can be null when absent.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentInfo {

  @SerializedName("enabled")
  @Expose
  private Boolean enabled;
  @SerializedName("locked")
  @Expose
  private Boolean locked;
  /**
   * Stored as the string sent by the server; this class does not check or use it.
   */
  @SerializedName("publishable_key")
  @Expose
  private String publishableKey;
  @SerializedName("payment")
  @Expose
  private Payment payment;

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

  public String getPublishableKey() {
    return publishableKey;
  }

  public void setPublishableKey(String publishableKey) {
    this.publishableKey = publishableKey;
  }

  public Payment getPayment() {
    return payment;
  }

  public void setPayment(Payment payment) {
    this.payment = payment;
  }

}
