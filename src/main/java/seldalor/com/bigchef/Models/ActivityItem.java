/*
 * Maps one activity entry from the server's JSON with Gson: each @SerializedName gives the JSON
 * key for a field, and @Expose marks the field for a Gson set up to require that mark. Numbers and
 * flags use boxed types, so a key missing from the JSON leaves null, and unboxing such a value to
 * int or boolean throws NullPointerException. Fields typed Object take whatever Gson builds for
 * the JSON value, such as a String, a Double, a list or a map. Getters and setters only pass the
 * values through.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * Named with an underscore because goto is a reserved word in Java; the annotation still binds
     * it to the JSON key goto.
     */
    @SerializedName("goto")
    @Expose
    private Integer _goto;
    @SerializedName("goto_id")
    @Expose
    private Integer gotoId;
    @SerializedName("goto_photo_id")
    @Expose
    private Integer gotoPhotoId;
    @SerializedName("goto_secondary_id")
    @Expose
    private Integer gotoSecondaryId;
    @SerializedName("first_image")
    @Expose
    private String firstImage;
    /**
     * Typed Object, so callers must check what Gson produced before casting it.
     */
    @SerializedName("second_image")
    @Expose
    private Object secondImage;
    @SerializedName("sound")
    @Expose
    private Boolean sound;
    @SerializedName("bid_id")
    @Expose
    private Object bidId;
    @SerializedName("tab")
    @Expose
    private Integer tab;
    @SerializedName("act_type")
    @Expose
    private Integer actType;
    /**
     * Both dates are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("bethere_date")
    @Expose
    private String bethereDate;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGoto() {
        return _goto;
    }

    public void setGoto(Integer _goto) {
        this._goto = _goto;
    }

    public Integer getGotoId() {
        return gotoId;
    }

    public void setGotoId(Integer gotoId) {
        this.gotoId = gotoId;
    }

    public Integer getGotoPhotoId() {
        return gotoPhotoId;
    }

    public void setGotoPhotoId(Integer gotoPhotoId) {
        this.gotoPhotoId = gotoPhotoId;
    }

    public Integer getGotoSecondaryId() {
        return gotoSecondaryId;
    }

    public void setGotoSecondaryId(Integer gotoSecondaryId) {
        this.gotoSecondaryId = gotoSecondaryId;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public Object getSecondImage() {
        return secondImage;
    }

    public void setSecondImage(Object secondImage) {
        this.secondImage = secondImage;
    }

    public Boolean getSound() {
        return sound;
    }

    public void setSound(Boolean sound) {
        this.sound = sound;
    }

    public Object getBidId() {
        return bidId;
    }

    public void setBidId(Object bidId) {
        this.bidId = bidId;
    }

    public Integer getTab() {
        return tab;
    }

    public void setTab(Integer tab) {
        this.tab = tab;
    }

    public Integer getActType() {
        return actType;
    }

    public void setActType(Integer actType) {
        this.actType = actType;
    }

    public String getBethereDate() {
        return bethereDate;
    }

    public void setBethereDate(String bethereDate) {
        this.bethereDate = bethereDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
