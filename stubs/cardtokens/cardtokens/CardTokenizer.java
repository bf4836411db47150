/*
 * STAND-IN for a card tokenization service (Stripe's, whose servers can't be reached here). It is
 * compiled with the app. It checks the card as such a service would (number by the Luhn rule, an
 * expiry in the future, a 3 or 4 digit CVC) and turns it into a token id that carries only the
 * card's brand and last four digits, which the stub backend (stubs/backend) reads back. The
 * publishable key is taken as the real service takes it and not checked: no key is made here.
 */
package cardtokens;

import java.util.Calendar;
import java.util.UUID;

public class CardTokenizer {

    /**
     * Returns a token id such as "tok_Visa_4242_1f0c...". Throws IllegalArgumentException with a
     * message to show when the card is not valid.
     */
    public static String createToken(String publishableKey, String number, int expMonth, int expYear, String cvc) {
        String digits = number.replace(" ", "");
        if (!digits.matches("\\d{12,19}") || !passesLuhn(digits))
            throw new IllegalArgumentException("The card number is not valid");
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (expMonth < 1 || expMonth > 12)
            throw new IllegalArgumentException("The expiry month is not valid");
        if (expYear * 12 + expMonth < thisMonth)
            throw new IllegalArgumentException("The card has expired");
        if (!cvc.matches("\\d{3,4}"))
            throw new IllegalArgumentException("The CVC is not valid");
        return "tok_" + brand(digits) + "_" + digits.substring(digits.length() - 4) + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    private static String brand(String digits) {
        if (digits.startsWith("4"))
            return "Visa";
        if (digits.matches("5[1-5].*|2[2-7].*"))
            return "MasterCard";
        if (digits.matches("3[47].*"))
            return "AmericanExpress";
        return "Unknown";
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9)
                    d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
