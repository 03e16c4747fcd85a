/*
 * Row model for the "Picture" table, holding a raw URI plus a set of nullable Long key columns
 * such as exhibit, event, news, plan, coupon, tour, quiz and subpage. Exhibit.getPictures selects
 * rows by EXHIBIT_ID and requires IS_DELETED = 0 and MEDIA_DOWNLOADED = 1. getMediaType classifies
 * a row by looking for file-extension substrings in raw_uri.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

@TableName(Picture.TABLE_NAME)
public class Picture extends SmartModel {

    public static final String TABLE_NAME = "Picture";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    /**
     * The constant name omits ID but its value is the SUBPAGE_ID column.
     */
    public static final String COLUMN_SUBPAGE_NAME = "SUBPAGE_ID";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";
    public static final String COLUMN_DESCRIPTION_NAME = "DESCRIPTION";
    public static final String COLUMN_MEDIA_DOWNLOADED_NAME = "MEDIA_DOWNLOADED";
    public static final String COLUMN_EVENT_ID_NAME = "EVENT_ID";
    public static final String COLUMN_EXHIBIT_ID_NAME = "EXHIBIT_ID";
    public static final String COLUMN_NEWS_ID_NAME = "NEWS_ID";
    public static final String COLUMN_NEWS_MAIN_ID_NAME = "NEWS_MAIN_ID";
    public static final String COLUMN_PLAN_ID_NAME = "PLAN_ID";
    public static final String COLUMN_RAW_URI_NAME = "RAW_URI";
    public static final String COLUMN_COUPON_ID_NAME = "COUPON_ID";
    public static final String COLUMN_TOUR_ID_NAME = "TOUR_ID";
    public static final String COLUMN_QUIZ_QUESTION_ID_NAME = "QUIZ_QUESTION_ID";
    public static final String COLUMN_QUIZ_ID_NAME = "QUIZ_ID";
    public static final String COLUMN_EVENT_MAIN_ID_NAME = "EVENT_MAIN_ID";

    /**
     * Stored as an int; Exhibit.getPictures only selects rows where this equals 1.
     */
    @Column(value = Picture.COLUMN_MEDIA_DOWNLOADED_NAME)
    private int media_downloaded;

    @Column(value = Picture.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    /**
     * Auto-incremented primary key; only a getter is provided.
     */
    @Column(value = Picture.COLUMN_ID_NAME, primaryKey = true, autoIncrement = true)
    private Long ID;

    @Column(value = Picture.COLUMN_LANGUAGE_NAME)
    private String language;

    @Column(value = Picture.COLUMN_DESCRIPTION_NAME)
    private String description;

    /**
     * The only input getMediaType inspects.
     */
    @Column(value = Picture.COLUMN_RAW_URI_NAME)
    private String raw_uri;

    /**
     * The key columns are boxed Longs so each can be null when the picture is not attached to that
     * kind of owner.
     */
    @Column(value = Picture.COLUMN_SUBPAGE_NAME)
    private Long subpage_id;

    @Column(value = Picture.COLUMN_EVENT_ID_NAME)
    private Long event_id;

    @Column(value = Picture.COLUMN_EXHIBIT_ID_NAME)
    private Long exhibit_id;

    @Column(value = Picture.COLUMN_NEWS_ID_NAME)
    private Long news_id;

    @Column(value = Picture.COLUMN_PLAN_ID_NAME)
    private Long plan_id;

    @Column(value = Picture.COLUMN_COUPON_ID_NAME)
    private Long coupon_id;

    @Column(value = Picture.COLUMN_NEWS_MAIN_ID_NAME)
    private Long news_main_id;

    @Column(value = Picture.COLUMN_EVENT_MAIN_ID_NAME)
    private Long event_main_id;

    @Column(value = Picture.COLUMN_TOUR_ID_NAME)
    private Long tour_id;

    @Column(value = Picture.COLUMN_QUIZ_ID_NAME)
    private Long quiz_id;

    @Column(value = Picture.COLUMN_QUIZ_QUESTION_ID_NAME)
    private Long quiz_question_id;

    public Long getID() {
        return ID;
    }

    public Picture() {
    }

    public String getRaw_uri() {
        return raw_uri;
    }

    public void setRaw_uri(String raw_uri) {
        this.raw_uri = raw_uri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMedia_downloaded() {
        return media_downloaded;
    }

    public void setMedia_downloaded(int media_downloaded) {
        this.media_downloaded = media_downloaded;
    }

    public Long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(Long event_id) {
        this.event_id = event_id;
    }

    public Long getExhibit_id() {
        return exhibit_id;
    }

    public void setExhibit_id(Long exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public Long getEvent_main_id() {
        return event_main_id;
    }

    public void setEvent_main_id(Long event_main_id) {
        this.event_main_id = event_main_id;
    }

    public Long getNews_id() {
        return news_id;
    }

    public void setNews_id(Long news_id) {
        this.news_id = news_id;
    }

    public Long getNews_main_id() {
        return news_main_id;
    }

    public void setNews_main_id(Long news_main_id) {
        this.news_main_id = news_main_id;
    }

    public Long getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(Long plan_id) {
        this.plan_id = plan_id;
    }

    public Long getTour_id() {
        return tour_id;
    }

    public void setTour_id(Long tour_id) {
        this.tour_id = tour_id;
    }

    public Long getQuiz_question_id() {
        return quiz_question_id;
    }

    public void setQuiz_question_id(Long quiz_question_id) {
        this.quiz_question_id = quiz_question_id;
    }

    public Long getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(Long quiz_id) {
        this.quiz_id = quiz_id;
    }

    public boolean getIs_deleted() {
        // Any non-zero stored value counts as deleted; the setter stores only 0 or 1.
        return is_deleted != 0;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public Long getSubpage_id() {
        return subpage_id;
    }

    public void setSubpage_id(Long subpage_id) {
        this.subpage_id = subpage_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(Long coupon_id) {
        this.coupon_id = coupon_id;
    }

    /**
     * Checks run in a fixed order and the first match wins, using case-sensitive contains rather
     * than an end-of-string test: "a.mp4.png" gives MP4, "photo.JPG" gives ERROR, and a null URI
     * gives ERROR before any contains call.
     */
    public MediaType getMediaType() {
        if (getRaw_uri() == null)
            return MediaType.ERROR;
        else if (getRaw_uri().contains(".mp3"))
            return MediaType.MP3;
        else if (getRaw_uri().contains(".mp4"))
            return MediaType.MP4;
        else if (getRaw_uri().contains(".png") || getRaw_uri().contains(".jpeg") || getRaw_uri().contains(".jpg") || getRaw_uri().contains(".gif") || getRaw_uri().contains(".bmp"))
            return MediaType.PICTURE;
        else
            return MediaType.ERROR;
    }

    /**
     * ERROR covers both a null raw_uri and a URI with none of the recognised extensions.
     */
    public enum MediaType {
        PICTURE,
        MP3,
        MP4,
        ERROR
    }
}
