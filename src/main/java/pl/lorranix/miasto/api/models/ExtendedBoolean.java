/*
 * Wraps a boolean parsed leniently from text, so Polish and English yes/no words and 0/1 flags
 * read as true or false; instances cannot change once built and print as plain true/false.
 */
package pl.lorranix.miasto.api.models;

import android.text.TextUtils;

public class ExtendedBoolean {
    private static final String TAK = "tak";
    private static final String YES = "yes";
    private static final String ZERO = "0";
    private static final String NIE = "nie";
    private static final String NO = "no";
    private static final String ONE = "1";

    /**
     * Defaults to false, which parseExtendedBoolean also uses for empty input and the negative
     * words.
     */
    public ExtendedBoolean() {
        this(false);
    }

    public ExtendedBoolean(boolean v) {
        value = v;
    }

    private boolean value;

    public boolean value() {
        return value;
    }

    /**
     * Empty or null input yields false; "tak"/"yes"/"1" yield true and "nie"/"no"/"0" yield false,
     * all case-insensitive.
     */
    public static ExtendedBoolean parseExtendedBoolean(String extendedBooleanString) {
        if (TextUtils.isEmpty(extendedBooleanString)) {
            return new ExtendedBoolean();
        } else if (extendedBooleanString.equalsIgnoreCase(TAK)
                || extendedBooleanString.equalsIgnoreCase(YES)
                || extendedBooleanString.equalsIgnoreCase(ONE)) {
            return new ExtendedBoolean(true);

        } else if (extendedBooleanString.equalsIgnoreCase(NIE)
                || extendedBooleanString.equalsIgnoreCase(NO)
                || extendedBooleanString.equalsIgnoreCase(ZERO)) {
            return new ExtendedBoolean();

        } else {
            // Any other text goes to Boolean.parseBoolean, which is true only for "true" in any
            // case, so "TRUE" gives true and "maybe" gives false.
            return new ExtendedBoolean(Boolean.parseBoolean(extendedBooleanString));
        }
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
