package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Image paths of a photo, relative to Configuration.imagesBaseUrl.
 */
public class Image {

    @SerializedName("medium")
    @Expose
    private String medium;

    public String getMedium() {
        return medium;
    }

}
