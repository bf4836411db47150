package seldalor.com.bigchef.Helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates travel to and from the server as UTC text ("2026-12-18T14:30:00.000Z"); the screens show
 * them in the device's time zone.
 */
public class DateUtil {

    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Returns null for text that is not in the server's format.
     */
    public static Date dateFromUtcToLocal(String utc) {
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(utc);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateInFormatAndTimeZone(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Shifts a local date by the zone's offset, so that its local fields read the UTC time.
     */
    public static Date convertDateToGmt(Date date) {
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
    }

    /**
     * Formats a date made by convertDateToGmt as the server's UTC text.
     */
    public static String getDateInUTCDateTime(Date gmtDate, Locale locale) {
        return new SimpleDateFormat(UTC_PATTERN, locale).format(gmtDate);
    }
}
