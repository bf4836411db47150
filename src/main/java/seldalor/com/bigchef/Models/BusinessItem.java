/*
 * Wraps two parts of one JSON response, the pre-order info and the payment info, as nested objects
 * that Gson fills. Each part is null when its key is missing.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessItem  {

    @SerializedName("pre_order_info")
    @Expose
    private PreOrderInfo preOrderInfo;
    @SerializedName("payment_info")
    @Expose
    private PaymentInfo paymentInfo;

    public PreOrderInfo getPreOrderInfo() {
        return preOrderInfo;
    }

    public void setPreOrderInfo(PreOrderInfo preOrderInfo) {
        this.preOrderInfo = preOrderInfo;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }


}
