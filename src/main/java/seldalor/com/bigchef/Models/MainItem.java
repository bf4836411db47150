/*
 * Gson fills the exposed fields from the server's menu JSON. quantity, addedToCard and notes are
 * transient, so Gson skips them both when reading and when writing. Cart state therefore lives on
 * the same object the menu shows, and screens change it through the setters and the increase and
 * decrease methods.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A dish of the menu. Quantity, the cart flag and notes are app state, not server fields.
 */
public class MainItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The display text the cart shows after the currency; the numeric value is kept apart in
     * priceValue.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_value")
    @Expose
    private float priceValue;
    @SerializedName("price_currency")
    @Expose
    private String priceCurrency;
    @SerializedName("photo")
    @Expose
    private Image photo;
    /**
     * Null when the JSON has no extra_items key, since Gson then leaves the initializer's value.
     */
    @SerializedName("extra_items")
    @Expose
    private List<ExtraItem> extraItems = null;

    /**
     * Gson ignores transient fields, so these starting values hold for every parsed item.
     */
    private transient int quantity = 0;
    private transient boolean addedToCard = false;
    private transient String notes = "";

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public float getPriceValue() {
        return priceValue;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public Image getPhoto() {
        return photo;
    }

    public List<ExtraItem> getExtraItems() {
        return extraItems;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void increaseQuantity() {
        // No upper limit is applied.
        quantity++;
    }

    /**
     * Never goes below zero.
     */
    public void decreaseQuantity() {
        // For example, 1 becomes 0, and 0 stays 0.
        if (quantity > 0)
            quantity--;
    }

    public boolean isAddedToCard() {
        return addedToCard;
    }

    public void setAddedToCard(boolean addedToCard) {
        this.addedToCard = addedToCard;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
