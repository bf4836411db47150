package seldalor.com.bigchef;

/**
 * Where the backend is. Both default to the stub backend on this machine (stubs/backend); the
 * system properties bigchef.server and bigchef.images point them elsewhere.
 */
public class Configuration {

    public static String serverUrl = System.getProperty("bigchef.server", "http://localhost:8089/");

    public static String imagesBaseUrl = System.getProperty("bigchef.images", serverUrl + "images/");
}
