package seldalor.com.bigchef.Helpers;

import android.content.Intent;
import android.net.Uri;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Managers.PlaceManager;
import seldalor.com.bigchef.Models.Place;

/**
 * Hands mail and maps over to the apps of the device.
 */
public class OutgoingIntentsHelper {

    public static void sendMail(String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        start(intent);
    }

    /**
     * Shows the current place's address on a map.
     */
    public static void openMap() {
        Place place = PlaceManager.getInstance().getCurPlace();
        String address = place.getStreet() + ", " + place.getCity() + ", " + place.getState() + " " + place.getZipCode();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    private static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomApp.sContext.startActivity(intent);
    }
}
