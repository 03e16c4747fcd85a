/*
 * Describes one language by a short name and an optional locale string, and resolves them to a
 * java.util.Locale. setModel fills both fields from the tags skrot and locale. equals and hashCode
 * compare only the name, ignoring case, so two entries that differ only in locale or letter case
 * count as the same language.
 */
package pl.lorranix.miasto.api.models;

import android.text.TextUtils;

import java.util.Locale;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class AppLang extends ModelBase {
    private String name;
    private String locale;

    public String getName() {
        return name;
    }

    public String getLocaleString() { return locale; }

    public Locale getLocale() {
        return getLocale(true);
    }

    /**
     * The locale string must split on "_" into exactly two parts that are two letters each after
     * trimming; for example, " PL _ pl " gives pl_PL. Otherwise a two-character name such as "EN"
     * gives Locale("en"). Failing both, the result is the device default when the flag is true and
     * null when it is false.
     */
    public Locale getLocale(boolean defaultIsOneApplicable) {
        if (locale != null) {
            String[] split = locale.split("_");
            if (split.length == 2) {
                split[0] = split[0].trim();
                split[1] = split[1].trim();
                if (split[0].length() == 2 && split[1].length() == 2) {
                    return new Locale(split[0].toLowerCase(), split[1].toUpperCase());
                }
            }
        }
        return name != null && name.length() == 2 ? new Locale(name.toLowerCase()) : defaultIsOneApplicable ? Locale.getDefault() : null;
    }

    /**
     * Blank or whitespace-only text clears the field. Non-blank text is stored as read, without
     * the trim. This method does not call setModelBase.
     */
    public void setModel(TagHelper.TagAppLang tag, String value) {
        switch (tag) {
            case skrot:
                String langName = PropertyHelper.stringValue(value);
                if (langName != null) {
                    langName = langName.trim();
                    if (!TextUtils.isEmpty(langName)) {
                        this.name = PropertyHelper.stringValue(value);
                        break;
                    }
                }
                this.name = null;
                break;

            case locale:
                String langLocale = PropertyHelper.stringValue(value);
                if (langLocale != null) {
                    langLocale = langLocale.trim();
                    if (!TextUtils.isEmpty(langLocale)) {
                        this.locale = PropertyHelper.stringValue(value);
                        break;
                    }
                }
                this.locale = null;
                break;
        }
    }

    /**
     * Lower-casing the name keeps the hash consistent with the case-insensitive equals. A null
     * name hashes to 0.
     */
    @Override
    public int hashCode() {
        return name != null ? name.toLowerCase().hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof AppLang ? equalsStringIgnoreCase(((AppLang)o).name) : false;
    }

    public boolean equalsStringIgnoreCase(String string) {
        return name != null && name.equalsIgnoreCase(string);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
