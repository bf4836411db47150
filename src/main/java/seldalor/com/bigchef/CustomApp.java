/*
 * Runs once per process. onCreate stores the instance and the application context in statics and
 * sets up the global image loader with memory and disk caching. Other code reaches these through
 * the static fields and getters, so they are null until onCreate has run. It also answers
 * questions about the network, screen width and locale from the system.
 */
package seldalor.com.bigchef;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

/**
 * The application: app-wide constants, the context the managers read preferences from, and the
 * image loader.
 */
public class CustomApp extends Application {

    /**
     * The application context rather than an activity's, so it is not tied to any one screen; set
     * in onCreate.
     */
    public static Context sContext;
    private static CustomApp instance;

    /**
     * SharedPreferences file of the user and order managers.
     */
    public static String prefsAppKey = "bigchefPrefs";
    /**
     * The one restaurant this app orders from.
     */
    public static String placeID = "1";
    /**
     * Sent to the server as white_label_app.
     */
    public static String appLabel = "bigchef";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sContext = getApplicationContext();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Universal Image Loader must be initialized before its first display call; doing it here
        // covers every screen.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
    }

    public static CustomApp getInstance() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * In pixels.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public Locale getCurrentLocale() {
        return getResources().getConfiguration().locale;
    }
}
