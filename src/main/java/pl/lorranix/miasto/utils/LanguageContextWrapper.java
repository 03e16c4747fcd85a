package pl.lorranix.miasto.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context in a copy of its configuration set to the app language, so resources resolve in
 * that language instead of the system one.
 */
public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    /**
     * @param language the language name (skrot) of the app language, mapped to its locale by
     *                 Tools.getLangLocale
     */
    public static ContextWrapper wrap(Context context, String language) {
        Locale locale = new Locale(Tools.getLangLocale(language));
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new LanguageContextWrapper(context.createConfigurationContext(config));
    }
}
