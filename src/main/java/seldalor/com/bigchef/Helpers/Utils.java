/*
 * Checks an email's format against Android's built-in address pattern.
 */
package seldalor.com.bigchef.Helpers;

import android.util.Patterns;

public class Utils {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
