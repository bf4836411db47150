/*
 * Gson fills image from the "image" key; it stays null when the key is missing.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo of the place.
 */
public class Photo {

    @SerializedName("image")
    @Expose
    private Image image;

    public Image getImage() {
        return image;
    }

}
