package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An extra that can be added to a main item, packaging options included. selected is app state,
 * not a server field.
 */
public class ExtraItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price_value")
    @Expose
    private float priceValue;

    private transient boolean selected = false;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPriceValue() {
        return priceValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
