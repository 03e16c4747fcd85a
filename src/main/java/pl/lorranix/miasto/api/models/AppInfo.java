/*
 * Holds the app-wide settings read from parsed data: colours, font, images, social and tracking
 * ids, per-module layout colours and on/off switches, and SVG icon uris. A parser passes each tag
 * and its text value to setModel. setModel first offers the pair to ModelBase.setModelBase and
 * only when that declines stores it in the field for the tag. Colours are kept as raw strings and
 * turned into ARGB ints only when a getter is called; values longer than "#RRGGBB" are read as
 * RRGGBBAA. SVG uris are collected in a map keyed by tag, and their local files are located
 * through the Directories singleton.
 */
package pl.lorranix.miasto.api.models;

import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class AppInfo extends ModelBase {
	@SuppressWarnings("unused")
	private static final String TAG = AppInfo.class.getSimpleName();

    /**
     * The source values "calosc" and "poszczegolne" map to full and partial.
     */
    public enum DownloadMode {
        full,
        partial;

        /**
         * Returns null when the text is empty or not one of the two known values.
         */
        public static DownloadMode parse(String downloadModeString) {
            return parse(downloadModeString, null);
        }

        /**
         * The match ignores case, so "CALOSC" gives full. Any other text returns the given default
         * unchanged.
         */
        public static DownloadMode parse(String downloadModeString, DownloadMode defaultDownloadMode) {
            if (!TextUtils.isEmpty(downloadModeString)) {
                if (downloadModeString.equalsIgnoreCase("calosc")) {
                    defaultDownloadMode = DownloadMode.full;
                } else if (downloadModeString.equalsIgnoreCase("poszczegolne")) {
                    defaultDownloadMode = DownloadMode.partial;
                }
            }
            return defaultDownloadMode;
        }
    }

    /**
     * The constants correspond to the font display names "Open Sans", "Merriweather", "Roboto",
     * "Lato" and "Source Sans Pro".
     */
    public enum Font {
        openSans,
        merriweather,
        roboto,
        lato,
        sourceSansPro,;

        /**
         * Returns null for an unknown name, so the font field stays null when the source names
         * another font.
         */
        public static Font parse(String fontString) {
            return parse(fontString, null);
        }

        /**
         * Matching ignores case but needs the exact spacing, so "source sans pro" matches and
         * "SourceSansPro" falls back to the default.
         */
        public static Font parse(String fontString, Font defaultFont) {
            if (!TextUtils.isEmpty(fontString)) {
                if (fontString.equalsIgnoreCase("Merriweather")) {
                    defaultFont = Font.merriweather;
                } else if (fontString.equalsIgnoreCase("Roboto")) {
                    defaultFont = Font.roboto;
                } else if (fontString.equalsIgnoreCase("Lato")) {
                    defaultFont = Font.lato;
                } else if (fontString.equalsIgnoreCase("Open Sans")) {
                    defaultFont = Font.openSans;
                } else if (fontString.equalsIgnoreCase("Source Sans Pro")) {
                    defaultFont = Font.sourceSansPro;
                }
            }
            return defaultFont;
        }
    }

    /**
     * Colour fields hold the raw text as received; the int getters below parse them on each call.
     */
    public String primaryColor;
    public String alternativeColor;
    public Font font;
    public String color1;
    public String color2;
    public Picture logo;
    public String layout;
    public Picture background;
    public Picture backgroundStart;
    public String facebook;
    public String googlePlus;
    public String beaconUUID;
    public String sensorberg;
    public String twitter;
    public String instagram;
    public String linkedin;
    /**
     * Filled from the "lat" tag, which carries both coordinates as "lat,lng".
     */
    public Location location;
    public String googleAnalytics;
    public String googleAnalytivsAppId;
    public DownloadMode downloadMode;
    public String layoutColorNews;
    public String layoutColorSocial;
    public String layoutColorHelp;
    public String layoutColorPlans;
    public String layoutColorScanner;
    public String layoutColorExhibition;
    public String layoutColorCalendar;
    public String layoutColorMap;
    public String layoutColorQuiz;
    public String layoutColorCoupons;
    public String layoutColorCampaign;
    public String layoutColorNumber;
    public String layoutColorNotifications;
    public boolean exhibitionIsOn;
    public boolean newsIsOn;
    public boolean plansIsOn;
    public boolean helpIsOn;
    public boolean leftMenuIsOn;
    public boolean searchIsOn;
    public boolean scannerIsOn;
    public boolean quizIsOn;
    public boolean cuponsIsOn;
    public boolean campaignIsOn;
    public boolean numberIsOn;
    public boolean localizationIsOn;
    public boolean notificationsIsOn;
    public boolean fontsizeIsOn;
    public boolean socialIsOn;
    public boolean calendarIsOn;

    /**
     * Read as an int from the layout_view_first tag.
     */
    public int firstToShow;
    public String pobieranieonoff;
    public String notificationFrequency;
    public String modulplanow;
    public String aplaColor;
    
    /**
     * Created on the first carousel-slide tag or the first getImagesList call. It holds one entry
     * per slide tag, in arrival order, and keeps duplicates.
     */
    private List<String> imagesList;

    /**
     * Stays null until the first SVG tag arrives. A repeated SVG tag replaces the earlier uri.
     */
    public HashMap<TagHelper.TagAppInfo, Uri> svgs;

	/**
	 * The carousel step, the SVG step and the switch are not exclusive: a tag handled by one of
	 * the first two still reaches the switch. The switch has no default, so a tag without a case
	 * changes nothing. A repeated tag overwrites the earlier value, except for carousel slides,
	 * which accumulate.
	 */
	public void setModel(TagHelper.TagAppInfo tag, String value) {
		boolean ok = setModelBase(tag, value);
        // Only tags that the shared base handler did not consume are handled here.
        if (!ok) {
            if (tag == TagHelper.TagAppInfo.layout_carousel_slides) {
                if (imagesList == null) {
                    imagesList = new ArrayList<String>();
                }
                imagesList.add(value);
            }

            if (tag.isSVG()) {
                if (svgs == null) {
                    svgs = new HashMap<>();
                }
                svgs.put(tag, PropertyHelper.uriValue(value));
            }

            switch (tag) {
                case kolor_apli:
                    aplaColor = PropertyHelper.stringValue(value);
                    break;
                case kolor_podst:
                    primaryColor = PropertyHelper.stringValue(value);
                    break;
                case kolor_alt:
                    alternativeColor = PropertyHelper.stringValue(value);
                    break;
                case czcionka:
                    // The one-argument parse leaves font null for an unrecognised name.
                    font = Font.parse(value);
                    break;
                case kolor1:
                    color1 = PropertyHelper.stringValue(value);
                    break;
                case kolor2:
                    color2 = PropertyHelper.stringValue(value);
                    break;
                case logo:
                    // Each logo, background or start-image tag builds a new Picture from the uri,
                    // with null as the second argument.
                    logo = new Picture(PropertyHelper.uriValue(value), null);
                    break;
                case layout:
                    layout = PropertyHelper.stringValue(value);
                    break;
                case tlo:
                    background = new Picture(PropertyHelper.uriValue(value), null);
                    break;
                case obrazekglowny:
                    backgroundStart = new Picture(PropertyHelper.uriValue(value), null);
                    break;
                case fb:
                    facebook = PropertyHelper.stringValue(value);
                    break;
                case lat:
                    // A malformed pair leaves location null rather than keeping an earlier value.
                    location = ApiUtils.locationFromString(value);
                    break;
                case gplus:
                    googlePlus = PropertyHelper.stringValue(value);
                    break;
                case tw:
                    twitter = PropertyHelper.stringValue(value);
                    break;
                case insta:
                    instagram = PropertyHelper.stringValue(value);
                    break;
                case linkedin:
                    linkedin = PropertyHelper.stringValue(value);
                    break;
                case beacons_uuid:
                    beaconUUID = PropertyHelper.stringValue(value);
                    break;
                case ga:
                    googleAnalytics = PropertyHelper.stringValue(value);
                    break;
                case mobilesdkappid:
                    googleAnalytivsAppId = PropertyHelper.stringValue(value);
                    break;
                case layout_color_news:
                    layoutColorNews = PropertyHelper.stringValue(value);
                    break;
                case layout_color_social:
                    layoutColorSocial = PropertyHelper.stringValue(value);
                    break;
                case layout_color_help:
                    layoutColorHelp = PropertyHelper.stringValue(value);
                    break;
                case layout_color_plans:
                    layoutColorPlans = PropertyHelper.stringValue(value);
                    break;
                case layout_color_scaner:
                    layoutColorScanner = PropertyHelper.stringValue(value);
                    break;
                case layout_color_exhibition:
                    layoutColorExhibition = PropertyHelper.stringValue(value);
                    break;
                case layout_color_calendar:
                    layoutColorCalendar = PropertyHelper.stringValue(value);
                    break;
                case layout_color_localization:
                    layoutColorMap = PropertyHelper.stringValue(value);
                    break;
                case layout_color_quiz:
                    layoutColorQuiz = PropertyHelper.stringValue(value);
                    break;
                case layout_color_cupons:
                    layoutColorCoupons = PropertyHelper.stringValue(value);
                    break;
                case layout_color_campaigns:
                    layoutColorCampaign = PropertyHelper.stringValue(value);
                    break;
                case layout_color_numbers:
                    layoutColorNumber = PropertyHelper.stringValue(value);
                    break;
                case layout_color_notifications:
                    layoutColorNotifications = PropertyHelper.stringValue(value);
                    break;
                case layout_exhibition_is_on:
                    exhibitionIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_news_is_on:
                    newsIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_plans_is_on:
                    plansIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_help_is_on:
                    helpIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_menu_is_on:
                    leftMenuIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_search_is_on:
                    searchIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_scaner_is_on:
                    scannerIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_quiz_is_on:
                    quizIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_cupons_is_on:
                    cuponsIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_campaigns_is_on:
                    campaignIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_numbers_is_on:
                    numberIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_localization_is_on:
                    localizationIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_notifications_is_on:
                    notificationsIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_fontsize_is_on:
                    fontsizeIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_social_is_on:
                    socialIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_calendar_is_on:
                    calendarIsOn = PropertyHelper.booleanValue(value);
                    break;
                case layout_view_first:
                    firstToShow = PropertyHelper.intValue(value);
                    break;
                case pobieranieonoff:
                    pobieranieonoff = PropertyHelper.stringValue(value);
                    break;
                case notification_frequency:
                    notificationFrequency = PropertyHelper.stringValue(value);
                    break;
                case modulplanow:
                    modulplanow = PropertyHelper.stringValue(value);
                    break;
                case pobieranie:
                    // Unknown text sets downloadMode to null.
                    downloadMode = DownloadMode.parse(value);
                    break;
                case sensorberg_api_key:
                    sensorberg = PropertyHelper.stringValue(value);
                    break;
            }
        }
    }


    /**
     * Fixed file names for the logo and the two background images.
     */
    public static final String LOGO_FILE_NAME = "logo_img";
    public static final String BACKGROUND_FILE_NAME = "background_img";
    public static final String BACKGROUND_START_FILE_NAME = "background_start_img";

    /**
     * Never returns null. The empty list it creates is kept, so items a caller adds to it stay in
     * this object.
     */
    public List<String> getImagesList() {
        if (imagesList == null) {
            imagesList = new ArrayList<String>();
        }
        return imagesList;
    }

    /**
     * Passing null is allowed; the next getImagesList call then creates a new empty list.
     */
    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    /**
     * Empty or null text gives 0. A seven-character "#RRGGBB" value is parsed directly as an
     * opaque colour. Any other value goes through Color.parseColor, and failure gives 0. For a
     * success, the channels are shuffled as the inline comment describes. For example, "#11223344"
     * parses as A=11, R=22, G=33, B=44. argb(B, A, R, G) then gives alpha 44, red 11, green 22 and
     * blue 33, matching the string read as RRGGBBAA.
     */
    private int colorParser(String color) {
        int ret = 0;
        if (!TextUtils.isEmpty(color)) {
            if (color.length() == 7 && color.startsWith("#")) {
                ret = Color.parseColor(color);
            } else {
                int colorInt;
                try {
                    colorInt = Color.parseColor(color);
                } catch (Exception ex) {
                    return ret;
                }
                // longer values are #RRGGBBAA; reorder the channels read as #AARRGGBB
                ret = Color.argb(Color.blue(colorInt), Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt));
            }
        }
        return ret;
    }

    /**
     * Each layout-colour getter parses its stored text on every call and returns 0 when the text
     * is unset. getLayoutColorMap reads the value of the layout_color_localization tag, and
     * getLayoutColorStamps reads the campaign colour.
     */
    public int getLayoutColorCalendar() {
        return colorParser(layoutColorCalendar);
    }

    public int getLayoutColorExhibition() {
        return colorParser(layoutColorExhibition);
    }

    public int getLayoutColorScanner() {
        return colorParser(layoutColorScanner);
    }

    public int getLayoutColorPlans() {
        return colorParser(layoutColorPlans);
    }

    public int getLayoutColorSocial() {
        return colorParser(layoutColorSocial);
    }

    public int getLayoutColorNews() {
        return colorParser(layoutColorNews);
    }

    public int getLayoutColorNumber() {
        return colorParser(layoutColorNumber);
    }

    public int getLayoutColorMap() {
        return colorParser(layoutColorMap);
    }

    public int getLayoutColorQuiz() {
        return colorParser(layoutColorQuiz);
    }

    public int getLayoutColorCoupon() {
        return colorParser(layoutColorCoupons);
    }

    public int getLayoutColorStamps() {
        return colorParser(layoutColorCampaign);
    }

    public int getLayoutColorHelp() {
        return colorParser(layoutColorHelp);
    }

    public int getLayoutColorNotifications() {
        return colorParser(layoutColorNotifications);
    }

    /**
     * The same rules as colorParser, applied to the tint colour from the kolor_apli tag.
     */
    public int getAplaColor() {
        int ret = 0;
        if (!TextUtils.isEmpty(aplaColor)) {
            if (aplaColor.length() == 7 && aplaColor.startsWith("#")) {
                ret = Color.parseColor(aplaColor);
            } else {
                int colorInt;
                try {
                    colorInt = Color.parseColor(aplaColor);
                } catch (Exception ex) {
                    return ret;
                }
                ret = Color.argb(Color.blue(colorInt), Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt));
            }
        }
        return ret;
    }

    /**
     * The same rules as colorParser, applied to alternativeColor.
     */
    public int getAlternativeColor() {
        int ret = 0;
        if (!TextUtils.isEmpty(alternativeColor)) {
            if (alternativeColor.length() == 7 && alternativeColor.startsWith("#")) {
                ret = Color.parseColor(alternativeColor);
            } else {
                int colorInt;
                try {
                    colorInt = Color.parseColor(alternativeColor);
                } catch (Exception ex) {
                    return ret;
                }
                ret = Color.argb(Color.blue(colorInt), Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt));
            }
        }
        return ret;
    }

    /**
     * Unlike colorParser, every length is parsed first inside the try, so any parse failure gives
     * 0. A seven-character value is forced to alpha 255, and other lengths get the RRGGBBAA
     * channel shuffle.
     */
    public int getColor2() {
        int ret = 0;
        if (!TextUtils.isEmpty(color2)) {
            int colorInt;
            try {
                colorInt = Color.parseColor(color2);
            } catch (Exception ex) {
                return ret;
            }
            ret = color2.length() == 7 ? Color.argb(255, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt)) : Color.argb(Color.blue(colorInt), Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt));
        }
        return ret;
    }

    /**
     * The same rules as getColor2, applied to color1.
     */
    public int getColor1() {
        int ret = 0;
        if (!TextUtils.isEmpty(color1)) {
            int colorInt;
            try {
                colorInt = Color.parseColor(color1);
            } catch (Exception ex) {
                return ret;
            }
            ret = color1.length() == 7 ? Color.argb(255, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt)) : Color.argb(Color.blue(colorInt), Color.alpha(colorInt), Color.red(colorInt), Color.green(colorInt));
        }
        return ret;
    }

    /**
     * Throws for a null or non-SVG tag. Returns null when no SVG tag has been stored or this one
     * was never received.
     */
    public Uri getSVGUri(TagHelper.TagAppInfo svg) {
        if (svg == null || !svg.isSVG()) {
            throw new IllegalArgumentException("svg mustn't be null and must be an SVG (svg.isSVG() == true)");
        }
        return svgs == null ? null : svgs.get(svg);
    }

    /**
     * Static and independent of any parsed instance. It returns null instead of throwing for a
     * null or non-SVG tag. The path is built from the tag's name inside the SVGs directory, and
     * the file's existence is not checked here.
     */
    public static File getSVGFile(TagHelper.TagAppInfo svg) {
        return svg == null || !svg.isSVG() ? null : Directories.getInstance().getPath(svg.toString(), Directories.Directory.SVGs);
    }
}
