/*
 * Maps one post record from the server's JSON with Gson, including the user and place it refers to
 * as nested User and Place objects. Counts and the liked flag are boxed, so they stay null when
 * the JSON leaves them out. Fields typed Object, and the tagged friends list of Object, hold
 * whatever Gson builds for those JSON values, with JSON objects arriving as maps. The accessors
 * only pass values through.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bethere {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("bethere_type")
    @Expose
    private Integer bethereType;
    @SerializedName("likes_count")
    @Expose
    private Integer likesCount;
    @SerializedName("has_liked")
    @Expose
    private Boolean hasLiked;
    @SerializedName("comments_count")
    @Expose
    private Integer commentsCount;
    /**
     * Kept as Object, so any photo data here is not bound to the Photo model.
     */
    @SerializedName("latest_place_photo_by_user")
    @Expose
    private Object latestPlacePhotoByUser;
    /**
     * Both timestamps stay as the JSON strings.
     */
    @SerializedName("bethere_at")
    @Expose
    private String bethereAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("place")
    @Expose
    private Place place;
    @SerializedName("photo")
    @Expose
    private Object photo;
    /**
     * Stays null when the JSON has no tagged_friends key, so check for null before iterating.
     */
    @SerializedName("tagged_friends")
    @Expose
    private List<Object> taggedFriends = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBethereType() {
        return bethereType;
    }

    public void setBethereType(Integer bethereType) {
        this.bethereType = bethereType;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Boolean getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(Boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Object getLatestPlacePhotoByUser() {
        return latestPlacePhotoByUser;
    }

    public void setLatestPlacePhotoByUser(Object latestPlacePhotoByUser) {
        this.latestPlacePhotoByUser = latestPlacePhotoByUser;
    }

    public String getBethereAt() {
        return bethereAt;
    }

    public void setBethereAt(String bethereAt) {
        this.bethereAt = bethereAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public Object getPhoto() {
        return photo;
    }

    public void setPhoto(Object photo) {
        this.photo = photo;
    }

    public List<Object> getTaggedFriends() {
        return taggedFriends;
    }

    public void setTaggedFriends(List<Object> taggedFriends) {
        this.taggedFriends = taggedFriends;
    }

}
