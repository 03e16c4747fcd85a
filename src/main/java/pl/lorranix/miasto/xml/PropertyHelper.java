/*
 * Converts raw string property values into typed values. Most converters catch parse errors and
 * return null, so a caller gets null for a missing or malformed value instead of an exception.
 */
package pl.lorranix.miasto.xml;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import pl.lorranix.miasto.api.models.ExtendedBoolean;

public class PropertyHelper {

    /**
     * parseInt throws on null as well as on bad text, so "42" gives 42 while "4.2", "" and null
     * all give null.
     */
    public static Integer intValue(String property_value) {
        Integer value = null;
        try {
            value = Integer.parseInt(property_value);
        } catch (Exception e) {
        }
        return value;
    }

    public static Long longValue(String property_value) {
        Long value = null;
        try {
            value = Long.parseLong(property_value);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Both null and "" become null, so callers only need one check.
     */
    public static String stringValue(String property_value) {
        return TextUtils.isEmpty(property_value) ? null : property_value;
    }

    /**
     * Only "true" in any letter case gives true. Every other value, including null, gives false,
     * and the result is never null.
     */
    public static Boolean booleanValue(String property_value) {
        return Boolean.parseBoolean(property_value);
    }

    /**
     * "tak" gives 1, while "nie" and any other string give 0. equals is called on property_value,
     * so the value must not be null.
     */
    public static int customIntegerValue(String property_value) {
        int x = 0;
        if (property_value.equals("tak"))
            x = 1;
        else if (property_value.equals("nie"))
            x = 0;

        return x;
    }

    public static ExtendedBoolean extendedBooleanValue(String property_value) {
        return ExtendedBoolean.parseExtendedBoolean(property_value);
    }

    public static Uri uriValue(String property_value) {
        Uri value = null;
        try {
            value = Uri.parse(property_value);
        } catch (Exception e) {
        }
        return value;
    }

    public static Double doubleValue(String property_value) {
        Double value = null;
        try {
            value = Double.parseDouble(property_value);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Malformed Base64 makes decode throw, which ends up as a null result.
     */
    public static byte[] byteArrayValue(String property_value) {
        byte[] value = null;
        try {
            value = Base64.decode(property_value, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return value;
    }
}
