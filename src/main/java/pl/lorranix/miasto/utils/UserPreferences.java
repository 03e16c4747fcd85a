/*
 * Wraps one private SharedPreferences file in typed read and write helpers keyed by the Key enum,
 * and builds app-specific persistence on top of them. Values are written through set, which picks
 * the SharedPreferences type from the value's runtime class and turns null into a removal via
 * clear; reads go through getters that supply defaults for absent keys. Language records and lists
 * are stored as Gson JSON strings, while the app configuration is flattened into one key per field
 * by setAppInfo and rebuilt by getAppInfo. Each instance caches the last AppInfo and current
 * AppLang it handled, so those getters skip storage once their cache is filled.
 */
package pl.lorranix.miasto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.api.models.Picture;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class UserPreferences {

    /**
     * Name of the preferences file. Every instance opens the same file, so values written by one
     * instance are visible to the others, though the appInfo and appLang caches are not shared.
     */
    private final String  PREFS_NAME = "USER_PREFERENCES";
    private static final String TAG = "UserPreferences";

    private SharedPreferences prefs;

    private Context context;
    /**
     * Cache filled by setAppInfo or by the first getAppInfo call; once it is non-null, getAppInfo
     * returns it without reading storage.
     */
    private AppInfo appInfo;
    /**
     * Cache filled only by setCurrentAppLang; until then getCurrentAppLang reads storage on each
     * call.
     */
    private AppLang appLang;

    /**
     * Each constant's name, via toString, is the literal storage key, so renaming a constant makes
     * values stored under the old name unreachable.
     */
    public enum Key {
        APP_LAST_UPDATE,
        APP_LAST_NOTIFICATION_UPDATE,
        APP_LAST_NOTIFICATION_UPDATE_FIX,
        APP_IS_UP_TO_DATE,
        APP_INTRO_START,
        APP_INFO_DOWNLOAD_MODE,
        APP_INFO_LOCATION,
        APP_INFO_GOOGLE_ANALYTICS,
        APP_INFO_SENSORBERG,
        APP_INFO_FACEBOOK,
        APP_INFO_TWITTER,
        APP_INFO_INSTAGRAM,
        APP_INFO_LINKEDIN,
        APP_INFO_GOOGLE_PLUS,
        APP_INFO_GOOGLE_ANALYTICS_APP_ID,
        APP_INFO_NOTIFICATION,
        APP_INFO_BEACON_UUID,
        APP_INFO_POBIERANIE_ON_OFF,
        APP_INFO_MODUL_PLANOW,
        APP_INFO_UKLAD,
        APP_INFO_LOGO,
        APP_INFO_BACKGROUND,
        APP_INFO_APLA_COLOR,
        APP_INFO_PRIMARY_COLOR,
        APP_INFO_ALTERNATIVE_COLOR,
        APP_INFO_FONT,
        APP_INFO_COLOR_1,
        APP_INFO_COLOR_2,
        APP_INFO_SVG,
        APP_INFO_CAROUSEL,
        APP_INFO_COLOR_LAYOUT_EXHIBITION,
        APP_INFO_COLOR_LAYOUT_PLANS,
        APP_INFO_COLOR_LAYOUT_NEWS,
        APP_INFO_COLOR_LAYOUT_SCANNER,
        APP_INFO_COLOR_LAYOUT_SOCIAL,
        APP_INFO_COLOR_LAYOUT_CALENDAR,
        APP_INFO_COLOR_LAYOUT_QUIZ,
        APP_INFO_COLOR_LAYOUT_COUPON,
        APP_INFO_COLOR_LAYOUT_NUMBER,
        APP_INFO_COLOR_LAYOUT_HELP,
        APP_INFO_COLOR_LAYOUT_MAP,
        APP_INFO_COLOR_LAYOUT_NOTIFICATIONS,
        APP_INFO_EXHIBITION_IS_ON,
        APP_INFO_PLANS_IS_ON,
        APP_INFO_NEWS_IS_ON,
        APP_INFO_SCANNER_IS_ON,
        APP_INFO_SOCIAL_IS_ON,
        APP_INFO_CALENDAR_IS_ON,
        APP_INFO_HELP_IS_ON,
        APP_INFO_NUMBER_IS_ON,
        APP_INFO_QUIZ_IS_ON,
        APP_INFO_CUPONS_IS_ON,
        APP_INFO_LOCALIZATION_IS_ON,
        APP_INFO_NOTIFICATIONS_IS_ON,
        APP_INFO_MENU_IS_ON,
        APP_INFO_FONTSIZE_IS_ON,
        APP_INFO_SEARCH_IS_ON,
        APP_INFO_FIRST_VIEW,
        APP_LANG,
        APP_LANG_CURRENT,
        APP_LANG_LAST_UPDATE,
        CAL_YEAR,
        CAL_MONTH
    }

    public UserPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes all given keys with one editor and a single commit. Null entries are skipped. With a
     * null or empty argument nothing is touched and true is returned, so false means only that the
     * commit itself failed.
     */
    public boolean clear(Key ... ids) {
        boolean result = true;

        if (ids != null && ids.length != 0) {
            SharedPreferences.Editor editor = prefs.edit();

            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != null) {
                    editor.remove(ids[i].toString());
                }
            }

            // commit writes synchronously and reports whether the write succeeded.
            result = editor.commit();
        }

        return result;
    }

    /**
     * Stores value under id, choosing the put method from its runtime class; String, Float,
     * Integer, Long and Boolean are handled. A null value removes the key instead, so set(key,
     * null) behaves like clear(key). A value of any other class writes nothing, but an empty
     * commit still runs and its result is returned. A null id returns false without touching
     * storage.
     */
    public boolean set(Key id, Object value) {
        boolean result = false;

        if (id != null) {
            if (value == null) {
                result = clear(id);

            } else {
                SharedPreferences.Editor editor = prefs.edit();

                if (value instanceof String) {
                    String str = (String) value;
                    editor.putString(id.toString(), str);

                } else if (value instanceof Float) {
                    Float fl = (Float) value;
                    editor.putFloat(id.toString(), fl);

                } else if (value instanceof Integer) {
                    Integer integer = (Integer) value;
                    editor.putInt(id.toString(), integer);

                } else if (value instanceof Long) {
                    Long lng = (Long) value;
                    editor.putLong(id.toString(), lng);

                } else if (value instanceof Boolean) {
                    Boolean bln = (Boolean) value;
                    editor.putBoolean(id.toString(), bln);
                }

                result = editor.commit();
            }
        }

        return result;
    }

    /**
     * Returns null when the key is absent; the other getters without a default return false or 0
     * instead.
     */
    public String getString(Key id) {
        return prefs.getString(id.toString(), null);
    }

    public String getString(Key id, String def) {
        return prefs.getString(id.toString(), def);
    }

    public boolean getBoolean(Key id) {
        return prefs.getBoolean(id.toString(), false);
    }

    public boolean getBoolean(Key id, boolean def) {
        return prefs.getBoolean(id.toString(), def);
    }

    public float getFloat(Key id) {
        return prefs.getFloat(id.toString(), 0);
    }

    public float getFloat(Key id, float def) {
        return prefs.getFloat(id.toString(), def);
    }

    public int getInt(Key id) {
        return prefs.getInt(id.toString(), 0);
    }

    public int getInt(Key id, int def) {
        return prefs.getInt(id.toString(), def);
    }

    public long getLong(Key id) {
        return prefs.getLong(id.toString(), 0);
    }

    public long getLong(Key id, long def) {
        return prefs.getLong(id.toString(), def);
    }


    /**
     * Returns null when no telephony service is available, otherwise whatever TelephonyManager
     * reports.
     */
    public String getDeviceID() {
        String result = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            result = telephonyManager.getDeviceId();
        }

        return result;
    }

    // AppLang
    public void setAppLangs(List<AppLang> appLangs) {
        // The list is wrapped in a container so the JSON is an object with one list field, which
        // lets Gson recover the AppLang element type from the field declaration when reading. A
        // null list is saved as an empty container.
        AppLangsContainer appLangsContainer = new AppLangsContainer();

        if (appLangs != null) {
            appLangsContainer.appLangs = appLangs;
        }

        // The container is never null, so this always stores JSON and never removes the key.
        String json = new Gson().toJson(appLangsContainer);

        set(Key.APP_LANG, json);
    }

    public List<AppLang> getAppLangs() {
        AppLangsContainer appLangsContainer = null;

        // A missing key or unparsable JSON leaves the container null, and the fallback below then
        // hands callers a fresh empty list.
        try {
            String json = getString(Key.APP_LANG);
            appLangsContainer = new Gson().fromJson(json, AppLangsContainer.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (appLangsContainer == null) {
            appLangsContainer = new AppLangsContainer();
        }

        return appLangsContainer.appLangs;
    }
    // End AppLang

    //  CurrentAppLang
    public AppLang getCurrentAppLang() {
        // Prefers the in-memory cache. Otherwise it parses the stored JSON on every call, because
        // the parsed result is not written back to the appLang field. Null is returned when
        // nothing is stored or parsing fails.
        AppLang currentAppLang = null;

        if (appLang != null) {
            currentAppLang = appLang;
        } else {
            try {
                String json = getString(Key.APP_LANG_CURRENT);
                currentAppLang = new Gson().fromJson(json, AppLang.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return currentAppLang;
    }

    /**
     * Parses the language recorded by setLastUpdateAppLang and returns null when it is absent or
     * unparsable.
     */
    public AppLang getLastUpdateAppLang() {
        AppLang lastUpdateAppLang = null;

        try {
            String json = getString(Key.APP_LANG_LAST_UPDATE);
            lastUpdateAppLang = new Gson().fromJson(json, AppLang.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lastUpdateAppLang;
    }

    public void setCurrentAppLang(AppLang aAppLang) {
        // Writes only when the language differs from the cached one by equals, so repeated calls
        // with an equal value cause no storage write. A new instance has no cache and always
        // writes on its first call.
        if (appLang == null || !appLang.equals(aAppLang)) {
            appLang = aAppLang;

            String json = null;

            // If serialization throws, json stays null and the set below removes the stored
            // current language.
            try {
                json = new Gson().toJson(aAppLang);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            set(Key.APP_LANG_CURRENT, json);

            Log.i(TAG, "setCurrentAppLang: setting: " + aAppLang.getName());
        }
    }
    // End CurrentAppLang

    public void setIntroStart(boolean value) {
        set(Key.APP_INTRO_START, value);
    }

    /**
     * Defaults to true, so the intro counts as pending until false has been stored through
     * setIntroStart.
     */
    public boolean getIntroStart() {
        return getBoolean(Key.APP_INTRO_START, true);
    }

    public void setLastUpdateAppLang(AppLang aAppLang) {

        String json = null;

        // On a serialization failure json stays null and set clears APP_LANG_LAST_UPDATE.
        try {
            json = new Gson().toJson(aAppLang);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        set(Key.APP_LANG_LAST_UPDATE, json);
    }

    // AppInfo
    public void setAppInfo(AppInfo model) {

        // A null model is ignored, and neither the cache nor storage changes. Otherwise the cache
        // is replaced first and each field is then written with its own set call and commit. Null
        // fields remove their keys, so getAppInfo later returns null strings or its defaults for
        // them.
        if (model != null) {
            appInfo = model;

            set(Key.APP_INFO_DOWNLOAD_MODE,             model.downloadMode != null ? model.downloadMode.toString() : null);
            set(Key.APP_INFO_LOCATION,                  ApiUtils.locationToString(model.location));
            set(Key.APP_INFO_GOOGLE_ANALYTICS,          model.googleAnalytics);
            set(Key.APP_INFO_GOOGLE_ANALYTICS_APP_ID,   model.googleAnalytivsAppId);
            set(Key.APP_INFO_NOTIFICATION,              model.notificationFrequency);
            set(Key.APP_INFO_BEACON_UUID,               model.beaconUUID);
            set(Key.APP_INFO_FACEBOOK,                  model.facebook);
            set(Key.APP_INFO_TWITTER,                   model.twitter);
            set(Key.APP_INFO_INSTAGRAM,                 model.instagram);
            set(Key.APP_INFO_LINKEDIN,                  model.linkedin);
            set(Key.APP_INFO_SENSORBERG,                model.sensorberg);
            set(Key.APP_INFO_GOOGLE_PLUS,               model.googlePlus);
            set(Key.APP_INFO_POBIERANIE_ON_OFF,         model.pobieranieonoff);
            set(Key.APP_INFO_MODUL_PLANOW,              model.modulplanow);
            set(Key.APP_INFO_UKLAD,                     model.layout);

            set(Key.APP_INFO_LOGO,                      model.logo != null ? model.logo.uri.toString() : null);
            set(Key.APP_INFO_BACKGROUND,                model.background != null ? model.background.uri.toString() : null);
            set(Key.APP_INFO_APLA_COLOR,                model.aplaColor);
            set(Key.APP_INFO_COLOR_LAYOUT_CALENDAR,         model.layoutColorCalendar);
            set(Key.APP_INFO_COLOR_LAYOUT_EXHIBITION,       model.layoutColorExhibition);
            set(Key.APP_INFO_COLOR_LAYOUT_NEWS,             model.layoutColorNews);
            set(Key.APP_INFO_COLOR_LAYOUT_PLANS,            model.layoutColorPlans);
            set(Key.APP_INFO_COLOR_LAYOUT_SCANNER,          model.layoutColorScanner);
            set(Key.APP_INFO_COLOR_LAYOUT_SOCIAL,           model.layoutColorSocial);
            set(Key.APP_INFO_COLOR_LAYOUT_QUIZ,             model.layoutColorQuiz);
            set(Key.APP_INFO_COLOR_LAYOUT_COUPON,           model.layoutColorCoupons);
            set(Key.APP_INFO_COLOR_LAYOUT_HELP,             model.layoutColorHelp);
            set(Key.APP_INFO_COLOR_LAYOUT_NOTIFICATIONS,    model.layoutColorNotifications);
            set(Key.APP_INFO_COLOR_LAYOUT_NUMBER,           model.layoutColorNumber);
            set(Key.APP_INFO_COLOR_LAYOUT_MAP,              model.layoutColorMap);

            set(Key.APP_INFO_SCANNER_IS_ON,     model.scannerIsOn);
            set(Key.APP_INFO_EXHIBITION_IS_ON,  model.exhibitionIsOn);
            set(Key.APP_INFO_PLANS_IS_ON,       model.plansIsOn);
            set(Key.APP_INFO_NEWS_IS_ON,        model.newsIsOn);
            set(Key.APP_INFO_NOTIFICATIONS_IS_ON,model.notificationsIsOn);
            set(Key.APP_INFO_HELP_IS_ON,        model.helpIsOn);
            set(Key.APP_INFO_SOCIAL_IS_ON,      model.socialIsOn);
            set(Key.APP_INFO_CALENDAR_IS_ON,    model.calendarIsOn);
            set(Key.APP_INFO_MENU_IS_ON,        model.leftMenuIsOn);
            set(Key.APP_INFO_FIRST_VIEW,        model.firstToShow);
            set(Key.APP_INFO_FONTSIZE_IS_ON,    model.fontsizeIsOn);
            set(Key.APP_INFO_SEARCH_IS_ON,      model.searchIsOn);
            set(Key.APP_INFO_NUMBER_IS_ON,      model.numberIsOn);
            set(Key.APP_INFO_QUIZ_IS_ON,        model.quizIsOn);
            set(Key.APP_INFO_CUPONS_IS_ON,      model.cuponsIsOn);
            set(Key.APP_INFO_LOCALIZATION_IS_ON, model.localizationIsOn);

            set(Key.APP_INFO_PRIMARY_COLOR,  model.primaryColor);
            set(Key.APP_INFO_ALTERNATIVE_COLOR,  model.alternativeColor);
            set(Key.APP_INFO_FONT,           model.font != null ? model.font.toString() : null);
            set(Key.APP_INFO_COLOR_1,        model.color1);
            set(Key.APP_INFO_COLOR_2,        model.color2);

            // The carousel image list is stored as a JSON array and read back in getAppInfo as a
            // String array.
            String json = new Gson().toJson(model.getImagesList());
            set(Key.APP_INFO_CAROUSEL, json);

            AppInfoSvgContainer appInfoSvgContainer = new AppInfoSvgContainer();

            // When svgs is null an empty container is still stored, and getAppInfo then leaves
            // svgs null. Only entries whose tag reports isSVG are kept, and a null Uri is saved as
            // a null uri string so that its tag is still recorded.
            if (model.svgs != null) {
                for (Map.Entry<TagHelper.TagAppInfo, Uri> entry : model.svgs.entrySet()) {
                    if (entry.getKey() != null && entry.getKey().isSVG()) {
                        appInfoSvgContainer.appInfoSvgs.add(new AppInfoSvg(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : null));
                    }
                }
            }

            json = new Gson().toJson(appInfoSvgContainer);
            set(Key.APP_INFO_SVG, json);
        }
    }

    // Loaded from the preferences once, then cached
    public AppInfo getAppInfo() {

        // Rebuilds the model from storage only when nothing is cached. The result is then cached,
        // so later storage writes made through another instance are not seen by this one.
        if (appInfo == null) {
            appInfo = new AppInfo();
            String value  = getString(UserPreferences.Key.APP_INFO_DOWNLOAD_MODE);
            // enumForString turns the stored name back into a DownloadMode; setAppInfo stored the
            // enum's toString.
            appInfo.downloadMode = TagHelper.enumForString(AppInfo.DownloadMode.class, value);

            value = getString(Key.APP_INFO_LOCATION);
            appInfo.location = ApiUtils.locationFromString(value);

            value = getString(Key.APP_INFO_GOOGLE_ANALYTICS);
            appInfo.googleAnalytics  = value;

            value = getString(Key.APP_INFO_GOOGLE_ANALYTICS_APP_ID);
            appInfo.googleAnalytivsAppId  = value;

            value = getString(Key.APP_INFO_NOTIFICATION);
            appInfo.notificationFrequency  = value;

            value = getString(Key.APP_INFO_BEACON_UUID);
            appInfo.beaconUUID  = value;

            value = getString(Key.APP_INFO_FACEBOOK);
            appInfo.facebook  = value;

            value = getString(Key.APP_INFO_TWITTER);
            appInfo.twitter  = value;

            value = getString(Key.APP_INFO_INSTAGRAM);
            appInfo.instagram  = value;

            value = getString(Key.APP_INFO_LINKEDIN);
            appInfo.linkedin  = value;

            value = getString(Key.APP_INFO_SENSORBERG);
            appInfo.sensorberg  = value;

            value = getString(Key.APP_INFO_GOOGLE_PLUS);
            appInfo.googlePlus  = value;

            value = getString(Key.APP_INFO_POBIERANIE_ON_OFF);
            appInfo.pobieranieonoff  = value;

            value = getString(Key.APP_INFO_MODUL_PLANOW);
            appInfo.modulplanow  = value;

            value = getString(Key.APP_INFO_UKLAD);
            appInfo.layout  = value;

            value = getString(Key.APP_INFO_LOGO);
            // A Picture is built here even when the key is absent, wrapping whatever uriValue
            // returns for that value.
            appInfo.logo = new Picture(PropertyHelper.uriValue(value), null);

            value = getString(Key.APP_INFO_BACKGROUND);

            appInfo.background = new Picture(PropertyHelper.uriValue(value), null);

            value = getString(Key.APP_INFO_COLOR_LAYOUT_SOCIAL);
            appInfo.layoutColorSocial  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_NOTIFICATIONS);
            appInfo.layoutColorNotifications  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_SCANNER);
            appInfo.layoutColorScanner  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_PLANS);
            appInfo.layoutColorPlans  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_NEWS);
            appInfo.layoutColorNews  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_EXHIBITION);
            appInfo.layoutColorExhibition  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_CALENDAR);
            appInfo.layoutColorCalendar  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_QUIZ);
            appInfo.layoutColorQuiz  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_NUMBER);
            appInfo.layoutColorNumber  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_COUPON);
            appInfo.layoutColorCoupons  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_MAP);
            appInfo.layoutColorMap  = value;

            value = getString(Key.APP_INFO_COLOR_LAYOUT_HELP);
            appInfo.layoutColorHelp  = value;

            // Each IS_ON flag defaults to true, so a module counts as enabled until false is
            // stored for it.
            boolean bValue = getBoolean(Key.APP_INFO_SCANNER_IS_ON, true);
            appInfo.scannerIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_NOTIFICATIONS_IS_ON, true);
            appInfo.notificationsIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_CALENDAR_IS_ON, true);
            appInfo.calendarIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_HELP_IS_ON, true);
            appInfo.helpIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_SOCIAL_IS_ON, true);
            appInfo.socialIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_EXHIBITION_IS_ON, true);
            appInfo.exhibitionIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_PLANS_IS_ON, true);
            appInfo.plansIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_NEWS_IS_ON, true);
            appInfo.newsIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_MENU_IS_ON, true);
            appInfo.leftMenuIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_FONTSIZE_IS_ON, true);
            appInfo.fontsizeIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_SEARCH_IS_ON, true);
            appInfo.searchIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_NUMBER_IS_ON, true);
            appInfo.numberIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_QUIZ_IS_ON, true);
            appInfo.quizIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_CUPONS_IS_ON, true);
            appInfo.cuponsIsOn  = bValue;

            bValue = getBoolean(Key.APP_INFO_LOCALIZATION_IS_ON, true);
            appInfo.localizationIsOn  = bValue;

            // The first view is read as an int with 0 as default, so it round-trips only when
            // setAppInfo stored an Integer.
            int iValue = getInt(Key.APP_INFO_FIRST_VIEW, 0);
            appInfo.firstToShow = iValue;

            value = getString(Key.APP_INFO_APLA_COLOR);
            appInfo.aplaColor  = value;

            value = getString(Key.APP_INFO_PRIMARY_COLOR);
            appInfo.primaryColor  = value;

            value = getString(Key.APP_INFO_ALTERNATIVE_COLOR);
            appInfo.alternativeColor  = value;

            value = getString(Key.APP_INFO_FONT);
            appInfo.font = TagHelper.enumForString(AppInfo.Font.class, value);

            value = getString(Key.APP_INFO_COLOR_1);
            appInfo.color1 = value;

            value = getString(Key.APP_INFO_COLOR_2);
            appInfo.color2 = value;

            // The SVG JSON is read here but parsed further down, after the carousel.
            value = getString(Key.APP_INFO_SVG);

            String[] obtainedImages = null;

            try {
                Gson gson = new Gson();
                // A parse failure is caught and leaves obtainedImages null; the null check below
                // covers that case and any null parse result.
                String json = getString(UserPreferences.Key.APP_INFO_CAROUSEL, "");
                obtainedImages = gson.fromJson(json, String[].class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if(obtainedImages != null ) {
                for(String imageObject: obtainedImages) {
                    // Stored images are appended to the model's list in their stored order.
                    appInfo.getImagesList().add(imageObject);
                }
            }

            AppInfoSvgContainer appInfoSvgContainer = null;

            try {
                // Parses the container written by setAppInfo; a failure is caught and leaves it
                // null, which skips the loop.
                appInfoSvgContainer = new Gson().fromJson(value, AppInfoSvgContainer.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (appInfoSvgContainer != null && appInfoSvgContainer.appInfoSvgs != null) {
                for (AppInfoSvg appInfoSvg: appInfoSvgContainer.appInfoSvgs) {
                    if (appInfoSvg != null && appInfoSvg.tag != null) {
                        // The map is created lazily, so svgs stays null when no entry with a tag
                        // is stored.
                        if (appInfo.svgs == null) {
                            appInfo.svgs = new HashMap<>();
                        }

                        // HashMap put keeps the last uri for a tag. The write side iterates a map,
                        // so each tag is stored once.
                        appInfo.svgs.put(appInfoSvg.tag, PropertyHelper.uriValue(appInfoSvg.uri));
                    }
                }
            }
        }

        return appInfo;
    }

// Start AppLang
    private class AppLangsContainer {

        /**
         * Set to an empty list by the constructor, so a new container serializes to an empty list
         * and not to null.
         */
        public List<AppLang> appLangs;

        public AppLangsContainer() {
            appLangs = new LinkedList<AppLang>();
        }
    }
// End AppLang

// Start AppInfoSvgs
    private class AppInfoSvgContainer {

        /**
         * Each element pairs a tag with its uri as a string, which is converted back with
         * PropertyHelper.uriValue on read.
         */
        public List<AppInfoSvg> appInfoSvgs;

        public AppInfoSvgContainer() {
            appInfoSvgs = new LinkedList<AppInfoSvg>();
        }
    }

    /**
     * One stored SVG entry, the serializable form of a single entry of AppInfo.svgs.
     */
    private class AppInfoSvg {

        public TagHelper.TagAppInfo tag;
        public String uri;

        public AppInfoSvg(TagHelper.TagAppInfo tag, String uri) {
            this.tag = tag;
            this.uri = uri;
        }
    }
// End AppInfoSvgs

    private void setLocale(String lang) {

        Log.d("SET_LANG", lang);

        // Builds the locale from the code that Tools.getLangLocale returns for lang and makes it
        // the JVM default. It then applies the locale to the application resources, so later
        // resource lookups use it.
        Locale locale = new Locale(Tools.getLangLocale(lang));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
