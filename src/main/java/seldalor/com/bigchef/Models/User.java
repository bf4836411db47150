/*
 * Read-only holder filled by Gson: each field takes the JSON key named in its @SerializedName, and
 * the getters return the values unchanged. Every field is a reference type, so any key the
 * response omits reads as null rather than 0 or false.
 */
package seldalor.com.bigchef.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signed-in user as the users endpoints return it, token included.
 */
public class User {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The session token; signUp in the test base passes it to UserManager.setToken so later
     * requests carry it.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("office_number")
    @Expose
    private String officeNumber;
    @SerializedName("recommended_by")
    @Expose
    private String recommendedBy;
    /**
     * A Boolean, not a boolean: it is null when the key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("allow_email_notifications")
    @Expose
    private Boolean allowEmailNotifications;

    /**
     * Unboxing with intValue, as the tests do, needs the id to be present.
     */
    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public String getRecommendedBy() {
        return recommendedBy;
    }

    public Boolean getAllowEmailNotifications() {
        return allowEmailNotifications;
    }

}
