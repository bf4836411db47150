/*
 * Keeps the signed-in session for the whole app in one shared instance: the auth token and user id
 * are saved in the SharedPreferences file named by CustomApp.prefsAppKey, while the current user,
 * the card list and the activity list live only in memory. The token is loaded from storage lazily
 * and sent as an authorization header on Retrofit calls made through RequestManager. Cards are
 * fetched once and then served from the cache until nullCards or logout drops it. Setting a
 * non-null user starts that fetch, and results reach the caller later through the callback
 * interfaces.
 */
package seldalor.com.bigchef.Managers;

import android.content.Context;
import android.content.SharedPreferences;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Models.ActivityItem;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManager {
    private static UserManager instance = null;

    /**
     * An empty string here means no token has been loaded or set; getToken and getTokenForAuth
     * both treat it as the cue to read storage.
     */
    String token = "";
    User currentUser;
    List<Card> cards;
    List<ActivityItem> activityItems;
    int userID = 0;

    public static UserManager getInstance(){
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    /**
     * Preference keys inside the CustomApp.prefsAppKey file; setToken, setUserID and the readers
     * must use the same names or saved values are not found.
     */
    static String tokenPrefsKey = "tokenPrefsKey";
    static String userIDKey = "userIDPrefsKey";

    public String getToken() {

        // While no token is stored, storage is read again on every call, because the loaded value
        // is still empty.
        if (token.equals("")) {
            SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(
                    CustomApp.prefsAppKey, Context.MODE_PRIVATE);
            token = sharedPref.getString(tokenPrefsKey, "");
        }

        return token;
    }

    /**
     * Builds the header value the API calls expect: a stored token abc gives "Token token=abc".
     */
    public String getTokenForAuth(){
        if (token.equals("")) {
            SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(
                    CustomApp.prefsAppKey, Context.MODE_PRIVATE);
            token = sharedPref.getString(tokenPrefsKey, "");

        }
        return "Token token="+token;

    }

    public void setToken(String token) {

        this.token = token;

        SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(CustomApp.prefsAppKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(tokenPrefsKey, token);
        // commit writes to disk before returning, so a getToken on a fresh instance right after
        // this call already sees the new value.
        edit.commit();

    }

    public void setUserID(int id){
        // The field is kept alongside storage, but getSavedUserID reads only storage.
        userID = id;

        SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(
                CustomApp.prefsAppKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putInt(userIDKey, userID);
        edit.commit();
    }

    public int getSavedUserID(){
        SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(
                CustomApp.prefsAppKey, Context.MODE_PRIVATE);
        // Returns 0 when no id was ever saved; logout also saves 0.
        return sharedPref.getInt(userIDKey, 0);
    }

    public boolean isUserLogedIn(){
        // Goes through getToken, so a token saved in an earlier run counts even before anything
        // sets it in memory.
        return !getToken().equals("");
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        // A non-null user preloads the card cache with no callback; if cards are already cached,
        // getCards returns at once and nothing is fetched.
        if (currentUser != null){
            getCards(null);
        }
    }


    /**
     * Answers from the cache right away when cards are loaded; otherwise it starts an asynchronous
     * request and answers from its callback. A null callback is allowed and only fills the cache.
     */
    public void getCards(final GetCardsInter getCardsInter){

        if (cards != null){
            if (getCardsInter != null)
                getCardsInter.onCardsReady(cards);
            return;
        }

        Call<List<Card>> userCards = RequestManager.getInstance().getBethereApi().getUserCards(getTokenForAuth());
        userCards.enqueue(new Callback<List<Card>>() {
            @Override
            public void onResponse(Call<List<Card>> call, Response<List<Card>> response) {
                if (response.isSuccessful()) {
                    // Only a successful response fills the cache, so after an error the next call
                    // asks the server again.
                    cards = response.body();
                    if (getCardsInter != null) {
                        // The listener gets the cached list itself, so changes it makes to the
                        // list also change what addCard, getDefaultCard and getCardsNumSync see.
                        getCardsInter.onCardsReady(cards);

                    }
                } else {
                    Log.d("eee","cards error pre" + response.errorBody());
                    if (getCardsInter != null)
                        getCardsInter.onError("");
                }
            }

            @Override
            public void onFailure(Call<List<Card>> call, Throwable t) {
                Log.d("eee","cards error "+t.getMessage());
                if (getCardsInter != null)
                    getCardsInter.onError("");
            }
        });
    }

    /**
     * The callback must be non-null, since every path calls it without a check.
     */
    public void getActivitiesItems(final GetActivitiesInter getActivitiesInter){

        activityItems = null;
        if (activityItems != null){
            getActivitiesInter.onActivitiesReady(activityItems);
        }else {
            Call<List<ActivityItem>> listCall = RequestManager.getInstance().bethereApi
                    .getActivities(getTokenForAuth(), 1);
            listCall.enqueue(new Callback<List<ActivityItem>>() {
                @Override
                public void onResponse(Call<List<ActivityItem>> call, Response<List<ActivityItem>> response) {
                    if (response.isSuccessful()){
                        activityItems = response.body();
                        // On success the body is kept in activityItems and handed to the caller;
                        // an HTTP error or a network failure calls onError with an empty string
                        // instead.
                        getActivitiesInter.onActivitiesReady(activityItems);
                    } else {
                        getActivitiesInter.onError("");
                    }
                }

                @Override
                public void onFailure(Call<List<ActivityItem>> call, Throwable t) {
                    getActivitiesInter.onError("");
                }
            });
        }

    }

    /**
     * Clears the token in memory and storage, stores user id 0 and drops the current user, the
     * cached cards and the order that the app holds.
     */
    public void logout() {
        token = "";
        // Saving the empty string in storage makes later getToken calls and isUserLogedIn report
        // no session.
        setToken("");
        setUserID(0);
        // Passing null skips the card preload that setCurrentUser does for a real user.
        setCurrentUser(null);
        // Dropping the cache makes the next getCards fetch the new user's cards instead of
        // returning the old list.
        nullCards();
        OrderManager.getInstance().clearOrder();
    }

    /**
     * Before the first fetch this does nothing, and a later fetch replaces the cache with the
     * server's list.
     */
    public void addCard(Card card) {
        if (cards != null)
            cards.add(card);
    }

    public void removeCard(Card selectedCard) {
        if (cards != null)
            cards.remove(selectedCard);
    }

    public void nullCards() {
        cards = null;
    }

    /**
     * Returns the first card marked as default: for cards A (not default), B (default) and C
     * (default) it gives B. It returns null when the cache is empty or not loaded.
     */
    public Card getDefaultCard() {
        if (cards != null){
            for (int i = 0; i < cards.size(); i++){
                if (cards.get(i).isDefaultCard()){
                    return cards.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Gives 0 both when no cards are loaded and when the loaded list is empty; it never starts a
     * fetch.
     */
    public int getCardsNumSync() {
        return cards != null ? cards.size() : 0;
    }


    /**
     * Callers of getCards receive either the card list or an error; in this class onError always
     * gets an empty string.
     */
    public interface GetCardsInter {
        void onCardsReady(List<Card> cards);

        void onError(String s);
    }

    public interface GetActivitiesInter {
        void onActivitiesReady(List<ActivityItem> activityItems);

        void onError(String s);
    }


}
