/*
 * Declares the Retrofit endpoints for the backend: sign-up and login, user profile, activities,
 * places with their menu, photos and delivery addresses, pre-orders, seldalor entries, saved cards
 * and payments. Each method only builds a Call, and nothing is sent until the caller runs execute
 * or enqueue on it. Except for register, login and resetPassword, every call carries the caller's
 * token in the Authorization header. MenuManager gets an instance through
 * RequestManager.getInstance().getBethereApi().
 */
package seldalor.com.bigchef.Interfaces;

import seldalor.com.bigchef.Models.ActivityItem;
import seldalor.com.bigchef.Models.Bethere;
import seldalor.com.bigchef.Models.BusinessItem;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.Menu;
import seldalor.com.bigchef.Models.Payment;
import seldalor.com.bigchef.Models.Photo;
import seldalor.com.bigchef.Models.Place;
import seldalor.com.bigchef.Models.PreOrder;
import seldalor.com.bigchef.Models.PresetDeliveryAddresses;
import seldalor.com.bigchef.Models.User;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BethereApi {
    /**
     * Form fields are nested under user[...], while white_label_app goes in the URL query rather
     * than the body, and Retrofit leaves out any field passed as null.
     */
    @FormUrlEncoded
    @POST("v2/users")
    Call<User> register(@Field("user[email]") String email,
                        @Field("user[password]") String password,
                        @Field("user[first_name]") String firstName,
                        @Field("user[last_name]") String lastName,
                        @Field("user[username]") String userName,
                        @Field("user[company_name]") String companyName,
                        @Field("user[phone_number]") String phoneNumber,
                        @Field("user[office_number]") String officeNumber,
                        @Field("user[recommended_by]") String recommendedBy,
                        @Query("white_label_app") String whiteLabelApp);

    /**
     * Uses the same user[...] form scheme as register and sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("v2/users/login")
    Call<User> login(@Field("user[email]") String email,
                     @Field("user[password]") String password,
                     @Query("white_label_app") String whiteLabelApp);

    /**
     * The email travels as a query parameter and the request has no body.
     */
    @POST("v2/users/reset_password")
    Call<String> resetPassword(@Query("email") String email);

    /**
     * Profile fields go as query parameters on a PUT, not in a body, and Retrofit drops null query
     * values, so passing null leaves that field out of the request; the Boolean is boxed so it can
     * be null.
     */
    @PUT("v2/users/{id}")
    Call<User> updateUser(@Header("Authorization") String token,
                     @Path("id") int id,
                     @Query("user[first_name]") String firstName,
                     @Query("user[last_name]") String lastName,
                     @Query("user[username]") String userName,
                     @Query("user[company_name]") String companyName,
                     @Query("user[phone_number]") String phoneNumber,
                     @Query("user[office_number]") String officeNumber,
                     @Query("user[recommended_by]") String recommendedBy,
                     @Query("user[allow_email_notifications]") Boolean allowEmailNotifications,
                     @Query("white_label_app") String whiteLabelApp);
    /**
     * Same endpoint as updateUser, but sends only the notifications flag and white_label_app.
     */
    @PUT("v2/users/{id}")
    Call<User> updateUserNotifications(@Header("Authorization") String token,
                              @Path("id") int id,
                              @Query("user[allow_email_notifications]") Boolean allowEmailNotifications,
                              @Query("white_label_app") String whiteLabelApp);
    /**
     * business is a primitive int, so it is always sent and can't be omitted.
     */
    @GET("v2/activities")
    Call<List<ActivityItem>> getActivities(@Header("Authorization") String token,
                                           @Query("business") int business);
    /**
     * The leading slash makes this path resolve from the host root, so any path segment in the
     * base URL is dropped. The other paths here are relative.
     */
    @GET("/v2/seldalor/{id}/business_screen")
    Call<BusinessItem> getBusinessItem(@Header("Authorization") String token,
                                       @Path("id") int bethereId);
    @GET("v2/users/{id}")
    Call<User> getUser(@Header("Authorization") String token,
                       @Path("id") int id);

    /**
     * Place ids are Strings here, while user, pre-order and seldalor ids are ints.
     */
    @GET("v2/places/{id}")
    Call<Place> getPlaceInfo(@Header("Authorization") String token,
                             @Path("id") String id);

    @GET("v2/places/{id}/preset_delivery_addresses")
    Call<PresetDeliveryAddresses> getDeliveryAddresses(@Header("Authorization") String token,
                                                       @Path("id") String id);

    /**
     * The order_type=Take Out query is fixed in the path, so every menu request asks for that
     * order type and callers can't change it.
     */
    @GET("v2/places/{id}/menu?order_type=Take Out")
    Call<Menu> getPlaceMenu(@Header("Authorization") String token,
                             @Path("id") String id);

    @GET("v2/places/{id}/photos")
    Call<List<Photo>> getPlacePhotos(@Header("Authorization") String token,
                                     @Path("id") String id);

    /**
     * The caller builds the pre-order as a raw JsonObject that is sent as the body, so its shape
     * is not checked by this interface.
     */
    @POST("v2/pre_orders")
    Call<PreOrder> sendPreOrder(@Header("Authorization") String token,
                                @Body JsonObject jsonObject);

    @GET("v2/pre_orders/{id}")
    Call<PreOrder> getPreOrderByid(@Header("Authorization") String token,
                                   @Path("id") int id);

    /**
     * Cancelling is a POST to a sub-path, not a DELETE on the pre-order.
     */
    @POST("v2/pre_orders/{id}/cancel")
    Call<String> cancelPreOrderByid(@Header("Authorization") String token,
                                    @Path("id") int id);

    /**
     * Passing null for place_id leaves it out of the query.
     */
    @GET("v2/users/{id}/latest_seldalor")
    Call<List<Bethere>> getLatestSeldalor(@Header("Authorization") String token,
                                         @Path("id") int id,
                                         @Query("place_id") String place_id);

    /**
     * bethere_type is fixed in the path, while user, place and time go as query parameters; the
     * int user id is always sent.
     */
    @POST("v2/seldalor?bethere[bethere_type]=11")
    Call<Bethere> createBethere(@Header("Authorization") String token,
                                         @Query("bethere[user_id]") int id,
                                         @Query("bethere[place_id]") String place_id,
                                         @Query("bethere[bethere_at]") String bethere_at);

    /**
     * The card is created from the stripeToken query parameter alone, with no request body.
     */
    @POST("v2/cards")
    Call<Card> createUserCards(@Header("Authorization") String token,
                               @Query("stripeToken") String stripeToken

    );
    @GET("v2/cards")
    Call<List<Card>> getUserCards(@Header("Authorization") String token);
    @DELETE("v2/cards/{id}")
    Call<String> deleteUserCard(@Header("Authorization") String token,
                                @Path("id") String id);
    @POST("v2/cards/{id}/make_default")
    Call<Card> makeCardDefault(@Header("Authorization") String token,
                               @Path("id") String id);
    /**
     * Pays with a saved card chosen by card_id.
     */
    @POST("v2/payments/{id}/submit")
    Call<Payment> payPayment(@Header("Authorization") String token,
                             @Path("id") String id,
                             @Query("card_id") String cardId
    );

    /**
     * Same endpoint as payPayment, but pays with a one-time token under payment[stripeToken];
     * save_card is boxed, so null omits it.
     */
    @POST("v2/payments/{id}/submit")
    Call<Payment> payPaymentWithTempCard(@Header("Authorization") String token,
                             @Path("id") String id,
                             @Query("save_card") Boolean save_card,
                             @Query("payment[stripeToken]") String payment
    );

}
