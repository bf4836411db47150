/*
 * Holds the image links of a logo read from JSON. Only thumb is typed String; original and medium
 * are Object and need a type check before use.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logo {

    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("original")
    @Expose
    private Object original;
    @SerializedName("medium")
    @Expose
    private Object medium;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Object getMedium() {
        return medium;
    }

    public void setMedium(Object medium) {
        this.medium = medium;
    }

    public Object getOriginal() {
        return original;
    }

    public void setOriginal(Object original) {
        this.original = original;
    }

}
