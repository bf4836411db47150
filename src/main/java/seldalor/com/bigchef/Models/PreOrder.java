/*
 * Gson fills this read-only holder from the backend's pre-order JSON: each @SerializedName maps a
 * snake_case key to a field, and @Expose keeps that field when Gson is built to honour the
 * annotation. No field is set after parsing, so the getters return what the server sent, or null
 * for any key it left out.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A pre-order of the user's bethere. state is "requested", "accepted", "declined" or
 * "cancelled"; bill is the items' total and bill_info the charge with fees.
 */
public class PreOrder {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("decline_note")
    @Expose
    private String declineNote;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Kept as the server's text, so callers format or parse it themselves.
     */
    @SerializedName("bill")
    @Expose
    private String bill;
    @SerializedName("bill_info")
    @Expose
    private BillInfo billInfo;
    @SerializedName("pre_order_items")
    @Expose
    private List<PreOrderItem> preOrderItems = null;
    @SerializedName("pre_order_at")
    @Expose
    private String preOrderAt;

    public Integer getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getDeclineNote() {
        return declineNote;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBill() {
        return bill;
    }

    public BillInfo getBillInfo() {
        return billInfo;
    }

    public List<PreOrderItem> getPreOrderItems() {
        return preOrderItems;
    }

    public String getPreOrderAt() {
        return preOrderAt;
    }

}
