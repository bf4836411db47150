/*
 * Lazily created single instance that joins an image path to the configured base URL and passes it
 * to the app-wide image loader to fill an ImageView.
 */
package seldalor.com.bigchef.Helpers;

import android.widget.ImageView;

import seldalor.com.bigchef.Configuration;
import seldalor.com.bigchef.CustomApp;

public class LoadImagesHelper {
    static LoadImagesHelper instance;
    static String imagesBaseUrl = Configuration.imagesBaseUrl;

    public static LoadImagesHelper getInstance() {
        if (instance == null) {
            instance = new LoadImagesHelper();
        }
        return instance;
    }

    public void displayImage(ImageView imageToLoadInto, String imageUrl) {
        // The path is appended directly with no separator added, so the base URL or the path must
        // supply the slash.
        CustomApp.getImageLoader().displayImage(imagesBaseUrl + imageUrl, imageToLoadInto);
    }
}
