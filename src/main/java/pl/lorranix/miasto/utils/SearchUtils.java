package pl.lorranix.miasto.utils;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Coupon;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.models.SearchItem;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Class used for searching on the globalSearch
 */
public class SearchUtils
{

    /**
     * Escapes single quotes so the value can be placed inside an SQL string literal
     *
     * @param value raw search text
     * @return escaped text, or null for null input
     */
    private static String escapeQuotes(String value)
    {
        // Doubling each quote keeps the value inside its SQL literal, so "it's" becomes "it''s".
        // Each % is doubled so the format call yields a single %, which like _ still acts as a LIKE
        // wildcard. A null value is concatenated as the text "null".
        return value == null ? null : value.replace("'", "''").replace("%", "%%");
    }

    /**
     * Method get exhibits by his name
     *
     * @param value name of the exhibit
     * @return list of exhibits
     */
    public static List<Exhibit> getExhibitsByTitle(String value)
    {
        // Placeholders are filled in order from the trailing arguments, and %% becomes a literal
        // %. The result is, for example, NAME LIKE '%it''s%'. The language name is concatenated as
        // is, without escaping.
        return SmartModel.get(Exhibit.class, "%s = %d AND %s = %d AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY %s ASC", "IS_DELETED", 0, "VISIBLE", 1, "NAME", "ORDER_T");
    }

    /**
     * Method get all exhibits whose content contains value
     *
     * @param value string literal to be looked for in the content of the exhibit
     * @return list of all exhibits where content contains value
     */
    public static List<Exhibit> getExhibitsByContent(String value)
    {
        // This is the same filter as getExhibitsByTitle, but it matches against DESCRIPTION.
        return SmartModel.get(Exhibit.class, "%s = %d AND %s = %d AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY %s ASC", "IS_DELETED", 0, "VISIBLE", 1, "DESCRIPTION", "ORDER_T");
    }

    /**
     * Method get all news whose content contains value
     *
     * @param value string literal to be looked for in the content of the news
     * @return list of all news where content contains value
     */
    public static List<News> getNewsByContent(String value)
    {
        // Rows are excluded only when IS_DELETED is exactly 1, so any other value counts as
        // present. News has no visibility filter, unlike exhibits, quizzes and tours.
        return SmartModel.get(News.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY DATE DESC", 1, "CONTENT");
    }

    /**
     * Method get news by his title
     *
     * @param value title of the news
     * @return list of news
     */
    public static List<News> getNewsByTitle(String value)
    {
        return SmartModel.get(News.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY DATE DESC", 1, "TITLE");
    }

    /**
     * Method get coupons whose description contain value
     *
     * @param value string literal to be looked for in the description of the coupon
     * @return list of all coupons where description contains value
     */
    public static List<Coupon> getCouponsByContent(String value)
    {
        // Newest end date comes first.
        return SmartModel.get(Coupon.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY DATE_END DESC", 1, "DESCRIPTION");
    }

    /**
     * Method get coupons by his title
     *
     * @param value title of the coupon
     * @return list of coupons
     */
    public static List<Coupon> getCouponsByTitle(String value)
    {
        return SmartModel.get(Coupon.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY DATE_END DESC", 1, "TITLE");
    }

    /**
     * Method get quizzes by his title
     *
     * @param value title of the quiz
     * @return list of quizzes
     */
    public static List<Quiz> getQuizzesByTitle(String value)
    {
        // There is no ORDER BY, so the order of the results is left to the database.
        return SmartModel.get(Quiz.class, "IS_DELETED != %d  AND VISIBLE == %d AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%'", 1, 1, "NAME");
    }

    /**
     * Method get tours by his title
     *
     * @param value title of the Tour
     * @return list of tours
     */
    public static List<Tour> getToursByTitle(String value)
    {
        // Tours are filtered on the VISIBILITY column, while exhibits and quizzes use VISIBLE.
        return SmartModel.get(Tour.class, "IS_DELETED != %d  AND VISIBILITY = 1  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ORDER BY ORDER_T ASC", 1, "NAME");
    }

    /**
     * Method get events by his title
     *
     * @param value title of the event
     * @return list of event
     */
    public static List<Event> getEventsByTitle(String value)
    {
        // There is no ORDER BY, so the order of events is left to the database.
        return SmartModel.get(Event.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%'  ", 1, "TITLE");
    }

    /**
     * Method get all events whose content contains value
     *
     * @param value string literal to be looked for in the content of the event
     * @return list of all events where content contains value
     */
    public static List<Event> getEventsByContent(String value)
    {
        return SmartModel.get(Event.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND %s LIKE '%%" + escapeQuotes(value) + "%%' ", 1, "CONTENT");
    }

    /**
     * Method get all data from search
     *
     * @param name which you want to find in database
     * @return list of searched items in database
     */
    public static List<SearchItem> getSearchExhibits(String name)
    {
        // Content matches come first, then title matches. An item matching both appears twice.
        // Type codes used in this class: 1 exhibit, 2 tour, 3 news, 4 event, 5 quiz, 6 coupon.
        List<SearchItem> items = new ArrayList<>();
        SearchItem tmp;

        List<Exhibit> list = getExhibitsByContent(name);
        for (Exhibit item : list)
        {
            // For content matches the label is the full description text rather than the name.
            tmp = new SearchItem(item.getDescription(), 1, item.getID());
            items.add(tmp);
        }

        list = getExhibitsByTitle(name);
        for (Exhibit item : list)
        {
            tmp = new SearchItem(item.getName(), 1, item.getID());
            items.add(tmp);
        }

        return items;
    }

    /**
     * Get searched news by content and title form database
     *
     * @param name which you want to find
     * @return list of searched news
     */
    public static List<SearchItem> getSearchNews(String name)
    {
        List<SearchItem> items = new ArrayList<>();
        SearchItem tmp;

        List<News> list = getNewsByContent(name);
        for (News item : list)
        {
            // For content matches the label is the whole news content.
            tmp = new SearchItem(item.getContent(), 3, item.getID());
            items.add(tmp);
        }

        list = getNewsByTitle(name);
        for (News item : list)
        {
            tmp = new SearchItem(item.getTitle(), 3, item.getID());
            items.add(tmp);
        }

        return items;
    }

    /**
     * Get searched coupons by content and title form database
     *
     * @param name which you want to find
     * @return list of searched coupons
     */
    public static List<SearchItem> getSearchCoupons(String name)
    {
        List<SearchItem> items = new ArrayList<>();
        SearchItem tmp;

        List<Coupon> list = getCouponsByContent(name);
        for (Coupon item : list)
        {
            // The coupon description serves as the label for content matches.
            tmp = new SearchItem(item.getDescription(), 6, item.getID());
            items.add(tmp);
        }

        list = getCouponsByTitle(name);
        for (Coupon item : list)
        {
            tmp = new SearchItem(item.getTitle(), 6, item.getID());
            items.add(tmp);
        }

        return items;
    }

    /**
     * Get searched events by content and title form database
     *
     * @param name which you want to find
     * @return list of searched events
     */
    public static List<SearchItem> getSearchEvents(String name)
    {
        List<SearchItem> items = new ArrayList<>();
        SearchItem tmp;

        List<Event> list = getEventsByContent(name);
        for (Event item : list)
        {
            // Event content matches come before title matches, and an event matching both appears
            // twice.
            tmp = new SearchItem(item.getContent(), 4, item.getID());
            items.add(tmp);
        }

        list = getEventsByTitle(name);
        for (Event item : list)
        {
            tmp = new SearchItem(item.getTitle(), 4, item.getID());
            items.add(tmp);
        }

        return items;
    }

    /**
     * Get searched quizzes by title form database
     *
     * @param name which you want to find
     * @return list of searched quizzes
     */
    public static List<SearchItem> getSearchQuizzes(String name)
    {
        List<SearchItem> items = new ArrayList<>();
        SearchItem tmp;

        // Quizzes are searched by title only, so each quiz appears at most once.
        List<Quiz> list = getQuizzesByTitle(name);
        for (Quiz item : list)
        {
            tmp = new SearchItem(item.getName(), 5, item.getID());
            items.add(tmp);
        }
        return items;
    }

    /**
     * Get searched tours by title form database
     *
     * @param name which you want to find
     * @return list of searched tours
     */
    public static List<SearchItem> getSearchTours(String name)
    {
        List<SearchItem> items = new ArrayList<>();
        SearchItem tmp;

        // Tours are searched by name only, ordered by ORDER_T.
        List<Tour> list = getToursByTitle(name);
        for (Tour item : list)
        {
            tmp = new SearchItem(item.getName(), 2, item.getID());
            items.add(tmp);
        }
        return items;
    }
}
