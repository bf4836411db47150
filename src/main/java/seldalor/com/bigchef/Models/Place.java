/*
 * Gson reads the place JSON into five strings. With only getters, a Place is not changed after
 * parsing, and any missing key leaves its field null.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The restaurant: its description and street address.
 */
public class Place {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * The JSON key zip_code maps to zipCode.
     */
    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    public String getDescription() {
        return description;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

}
