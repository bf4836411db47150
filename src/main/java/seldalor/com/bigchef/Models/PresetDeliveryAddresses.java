/*
 * Gson model for a JSON object whose "preset_delivery_addresses_by_category" array becomes a list
 * of per-category address groups, each read through PresetDeliveryAddressesByCategory.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PresetDeliveryAddresses {


    /**
     * Stays null unless the JSON holds this key or the setter is called, so callers should check
     * for null before iterating.
     */
    @SerializedName("preset_delivery_addresses_by_category")
    @Expose
    private List<PresetDeliveryAddressesByCategory> presetDeliveryAddressesByCategory = null;

    public List<PresetDeliveryAddressesByCategory> getPresetDeliveryAddressesByCategory() {
        return presetDeliveryAddressesByCategory;
    }

    public void setPresetDeliveryAddressesByCategory(List<PresetDeliveryAddressesByCategory> presetDeliveryAddressesByCategory) {
        this.presetDeliveryAddressesByCategory = presetDeliveryAddressesByCategory;
    }

}
