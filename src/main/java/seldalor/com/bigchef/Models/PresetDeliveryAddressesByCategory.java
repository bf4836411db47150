/*
 * Gson model for one category of preset delivery addresses: the category name, labels for the
 * description and extra-info inputs, whether that extra info is required, and the addresses in the
 * category. The getters and setters only read and write the fields, with no checks or copying.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PresetDeliveryAddressesByCategory {

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("preset_additional_info_label")
    @Expose
    private String presetAdditionalInfoLabel;

    /**
     * Boxed Boolean, so it is null when the key is missing; unboxing it straight into a boolean
     * would throw.
     */
    @SerializedName("preset_additional_info_required")
    @Expose
    private Boolean presetAdditionalInfoRequired;


    @SerializedName("description_label")
    @Expose
    private String descriptionLabel;

    /**
     * Null rather than an empty list when "preset_delivery_addresses" is absent.
     */
    @SerializedName("preset_delivery_addresses")
    @Expose
    private List<PresetDeliveryAddress> presetDeliveryAddresses = null;

    /**
     * Sets only the category; every other field stays null until its setter runs.
     */
    public PresetDeliveryAddressesByCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPresetAdditionalInfoLabel() {
        return presetAdditionalInfoLabel;
    }

    public void setPresetAdditionalInfoLabel(String presetAdditionalInfoLabel) {
        this.presetAdditionalInfoLabel = presetAdditionalInfoLabel;
    }

    public Boolean getPresetAdditionalInfoRequired() {
        return presetAdditionalInfoRequired;
    }

    public void setPresetAdditionalInfoRequired(Boolean presetAdditionalInfoRequired) {
        this.presetAdditionalInfoRequired = presetAdditionalInfoRequired;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<PresetDeliveryAddress> getPresetDeliveryAddresses() {
        return presetDeliveryAddresses;
    }

    public void setPresetDeliveryAddresses(List<PresetDeliveryAddress> presetDeliveryAddresses) {
        this.presetDeliveryAddresses = presetDeliveryAddresses;
    }


    public String getDescriptionLabel() {
        return descriptionLabel;
    }

    public void setDescriptionLabel(String descriptionLabel) {
        this.descriptionLabel = descriptionLabel;
    }

}
