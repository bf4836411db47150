package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card. Only the brand and the last four digits are known to the app.
 */
public class Card {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("last4")
    @Expose
    private String last4;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("default_card")
    @Expose
    private boolean defaultCard;

    public String getId() {
        return id;
    }

    public String getLast4() {
        return last4;
    }

    public String getBrand() {
        return brand;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

}
