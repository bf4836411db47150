package seldalor.com.bigchef.Helpers;

/**
 * The app's debug log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
