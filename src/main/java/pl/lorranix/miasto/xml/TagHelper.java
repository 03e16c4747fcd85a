/*
 * Names the XML tags the parser recognizes, with one enum per record type, plus two helpers that
 * match strings against enum constants. enumSameAsString ignores case, while enumForString needs
 * the exact constant name and returns null when it doesn't match. TagAppInfo is split by
 * declaration order: the plain settings come first, and the image tags starting at i_aktualnosci
 * are treated as SVGs. Because of this split, the position of each constant matters.
 */
package pl.lorranix.miasto.xml;

import java.util.Arrays;

public class TagHelper {

    /**
     * A null enum gives false, and so does a null string, since equalsIgnoreCase returns false for
     * null. For example, TagMisc.item against "ITEM" gives true.
     */
    public static <T extends Enum<T>> boolean enumSameAsString(T enumValue, String stringValue) {
        return enumValue != null ? enumValue.toString().equalsIgnoreCase(stringValue) : false;
    }

    /**
     * Enum.valueOf is case sensitive, so "item" gives TagMisc.item while "ITEM" gives null. A null
     * string makes valueOf throw, and the catch turns that into a null result as well.
     */
    public static <T extends Enum<T>> T enumForString(Class<T> enumT, String enumString) {
        T result = null;
        try {
            result = Enum.valueOf(enumT, enumString);
        }
        catch(Exception e) {
        }

        return result;
    }

    /**
     * isSVG and getSVGs compare ordinals with i_aktualnosci. Every constant declared before it
     * counts as a non-SVG setting, and every one from it onward counts as an SVG. A new constant
     * joins whichever group its position puts it in.
     */
    public static enum TagAppInfo {
        pobieranie, lat, ga, fb, gplus, sensorberg_api_key, tw, insta, linkedin, logo, tlo, mobilesdkappid, notification_frequency, kolor_apli, kolor_podst, kolor_alt, czcionka, obrazekglowny, beacons_uuid, kolor1, kolor2, pobieranieonoff, modulplanow, layout, uklad,
        layout_calendar_is_on, layout_exhibition_is_on, layout_scaner_is_on, layout_plans_is_on, layout_social_is_on, layout_news_is_on, layout_color_calendar, layout_color_exhibition, layout_color_scaner, layout_color_plans, layout_color_social, layout_color_news,
        layout_color_numbers, layout_color_localization, layout_color_quiz, layout_color_cupons,
        layout_color_help, layout_color_notifications, layout_color_campaigns, layout_menu_is_on,
        layout_fontsize_is_on, layout_search_is_on, layout_help_is_on, layout_quiz_is_on, layout_cupons_is_on, layout_numbers_is_on, layout_localization_is_on, layout_notifications_is_on,
        layout_campaigns_is_on, layout_view_first, layout_carousel_slides,
        /**
         * i_aktualnosci opens the SVG range. Every i_/h_ pair after it, and every
         * dasboard_icon/dashboard_icon entry, falls inside that range.
         */
        i_aktualnosci, h_aktualnosci, i_facebook, h_facebook, i_google_plus, h_google_plus, i_hamburger, h_hamburger, i_beaconson, h_beaconson, i_beaconsoff, h_beaconsoff, i_home_jezyk, h_home_jezyk, i_instagram, h_instagram, i_kalendarz, h_kalendarz, i_kalendarz_dzien, h_kalendarz_dzien, i_kalendarz_dzien_aktywny, h_kalendarz_dzien_aktywny,
        i_klawiaturka, h_klawiaturka, i_klawiaturka_kasuj, h_klawiaturka_kasuj, i_klawiaturka_zatwierdz, h_klawiaturka_zatwierdz, i_linkedin, h_linkedin, i_pin_qr, h_pin_qr, i_plan_obiektu,
        h_plan_obiektu, i_ramka_skaner, h_ramka_skaner, i_skalowanie_tekstu, h_skalowanie_tekstu, i_skaner, h_skaner, i_social_media, h_social_media, i_strzalka_left, h_strzalka_left, i_strzalka_right, h_strzalka_right,
        i_strzalka_up, h_strzalka_up, i_tools, h_tools, i_tools_aktualnosci, h_tools_aktualnosci, i_tools_dashboard, h_tools_dashboard,
        i_tools_kalendarz, h_tools_kalendarz, i_tools_mapa, h_tools_mapa, i_tools_numerek, h_tools_numerek,
        i_tools_planobiektu, h_tools_planobiektu, i_tools_skaner, h_tools_skaner, i_tools_socialmedia, h_tools_socialmedia, i_tools_help, h_tools_help, i_tools_wystawy, h_tools_wystawy,
        i_tools_quizy, h_tools_quizy, i_tools_kupony, h_tools_kupony, h_tools_notifications, i_tools_notifications, i_tools_campaigns, h_tools_campaigns,
        i_wystawy, h_wystawy, i_youtube, h_youtube, i_dokalendarza, h_dokalendarza, i_powiadom, h_powiadom, i_lokalizacjagoogle, h_lokalizacjagoogle, i_playsound, h_playsound, i_playvideo, h_playvideo,
        i_search, h_search, dasboard_icon_news_i, dasboard_icon_news_h, dasboard_icon_help_i, dasboard_icon_help_h,
        dasboard_icon_calendar_i, dasboard_icon_calendar_h, dasboard_icon_exhibition_i, dasboard_icon_exhibition_h,
        dasboard_icon_scaner_i, dasboard_icon_scaner_h, dasboard_icon_plans_i, dasboard_icon_plans_h, dasboard_icon_social_i, dasboard_icon_social_h,
        dasboard_icon_numbers_i, dasboard_icon_numbers_h, dasboard_icon_quiz_i, dasboard_icon_quiz_h, dasboard_icon_localization_i, dasboard_icon_localization_h,
        dashboard_icon_help_h, dashboard_icon_help_i, dasboard_icon_notifications_h, dasboard_icon_notifications_i, dasboard_icon_campaigns_i, dasboard_icon_campaigns_h, dasboard_icon_cupons_i, dasboard_icon_cupons_h;

        public boolean isSVG() {
            // For example, pobieranie has ordinal 0 and gives false, while i_aktualnosci and every
            // later constant give true.
            return this.ordinal() >= i_aktualnosci.ordinal();
        }

        public static TagAppInfo[] getSVGs() {
            final TagAppInfo[] array = TagAppInfo.values();
            // Copies from the ordinal of i_aktualnosci up to the end, which is the SVG tail in
            // declaration order. values() returns a new array on each call, so the result shares
            // nothing with the enum.
            return Arrays.copyOfRange(array, TagAppInfo.i_aktualnosci.ordinal(), array.length);
        }
    }

    public static enum TagAppLang {
        skrot, locale
    }

    /**
     * Constant names must match the tag text exactly for enumForString, because valueOf doesn't
     * ignore case.
     */
    public static enum TagMisc {
        time, total, appinfo, wycieczki, eksponaty, podstrony, plany, powiadomienia, aktualnosci, wydarzenia, jezyki, item, quizy, pytania, kupony
    }

    public static enum TagTour {
        id, jezyk, nazwa, kolejnosc, beacon, obrazek, is_deleted, widocznosc, id_parent, opis
    }

    public static enum TagExhibit {
        id, jezyk, nazwa, numer, kolejnosc, beacon, lat, parent, opis, film, widocznosc, wyc2eksp, wycieczka, obrazki, obrazek, is_deleted, audioguide, youtube_movie
    }

    public static enum TagSubpage {
        id, jezyk, nazwa, opis, kolejnosc, is_deleted, obrazek
    }

    public static enum TagCoupon {
        id, jezyk, tytul, waznosc_od, waznosc_do, kod, opis, rabat_ile, rabat_co, active, lojalnosc, liczba_kuponow, liczba_odwiedzin, branza, lokalizacja, beacon, is_deleted, obrazki, obrazek
    }

    public static enum TagQuiz {
        /**
         * The numbered tags stop at four (procodp to procodp4, odpowiedzproc to odpowiedzproc4),
         * so a fifth variant has no constant and resolves to null.
         */
        id, jezyk, nazwa, obrazek, widocznosc, limit, czas, email, procodp, procodp2, procodp3, procodp4, odpowiedzproc, odpowiedzproc2, odpowiedzproc3, odpowiedzproc4, beacon, is_deleted
    }

    public static enum TagQuizQuestion {
        /**
         * There are ten odpN tags, each with a matching odpNpraw tag. A tag such as "odp11" has no
         * constant, so enumForString returns null for it.
         */
        id, id_quiz, pytanie, kolejnosc, odp1, odp2, odp3, odp4, odp5, odp6, odp7, odp8, odp9, odp10, odp1praw, odp2praw, odp3praw, odp4praw, odp5praw, odp6praw, odp7praw, odp8praw, odp9praw, odp10praw, is_deleted, obrazki, obrazek
    }

    public static enum TagEvent {
        id, jezyk, tytul, data_pocz, data_konc, lat, lead, opis, obrazki, obrazek, is_deleted
    }

    public static enum TagNews {
        id, jezyk, tytul, data, lat, lead, opis, obrazki, obrazek, is_deleted
    }

    public static enum TagPicture {
        plik, podpis
    }

    /**
     * TagFilm has the same constant names as TagPicture but is a separate type, so the Class
     * passed to enumForString decides which one a tag resolves to.
     */
    public static enum TagFilm {
        plik, podpis
    }

    public static enum TagPlan {
        id, jezyk, nazwa, kolejnosc, obrazek, is_deleted
    }

    public static enum TagNotification {
        id, jezyk, tresc, data, is_deleted
    }
}
