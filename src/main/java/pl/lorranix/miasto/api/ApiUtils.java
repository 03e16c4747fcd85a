/*
 * Converts between the text forms used in API data and Java or Android values: dates in
 * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" form, and locations written as "lat,lng". The parsers
 * return null instead of throwing on bad input. The formatters return null for null input.
 */
package pl.lorranix.miasto.api;

import android.location.Location;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ApiUtils {
    @SuppressWarnings("unused")
    private static final String TAG = ApiUtils.class.getSimpleName();

    private static final String QRTAG_LOCATION_PROVIDER = "qrtag";

    private static final SimpleDateFormat DATE_TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("mobi-PL"));
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd", new Locale("mobi-PL"));

    /**
     * The full date-time pattern is tried first and the date-only pattern second, so "2019-05-01"
     * fails the first and is read as midnight by the second. Null or unparseable text makes both
     * parses throw, and the method returns null.
     */
    public static Date dateFromString(String dateString) {
        Date date;
        try {
            date = DATE_TIME_FORMATTER.parse(dateString);
        }
        catch (Exception ex1) {
            try {
                date = DATE_FORMATTER.parse(dateString);
            }
            catch (Exception ex2) {
                date = null;
            }
        }
        return date;
    }

    public static String dateToString(Date date) {
        return date == null ? null : DATE_TIME_FORMATTER.format(date);
    }


    /**
     * For example, "52.23,21.01" gives latitude 52.23 and longitude 21.01, with "qrtag" as the
     * provider. Empty text, any count of comma parts other than two, or a non-numeric part gives
     * null.
     */
    public static Location locationFromString(String locationString) {
        Location location = null;
        if (!TextUtils.isEmpty(locationString)) {
            String[] latlng = locationString.split(",");
            if (latlng.length == 2) {
                double lat, lng;
                try {
                    lat = Double.parseDouble(latlng[0]);
                    lng = Double.parseDouble(latlng[1]);
                }
                catch (Exception e) {
                    return location;
                }
                location = new Location(QRTAG_LOCATION_PROVIDER);
                location.setLatitude(lat);
                location.setLongitude(lng);
            }
        }
        return location;
    }

    /**
     * The "lat,lng" output has the same shape that locationFromString reads back.
     */
    public static String locationToString(Location location) {
        return location != null ? location.getLatitude() + "," + location.getLongitude() : null;
    }
}
