package pl.lorranix.miasto.database.models;

import java.util.List;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the News table; DATE is in milliseconds and LOCATION is "lat,lng" text. The main
 * picture and the gallery are Picture rows linked by NEWS_MAIN_ID and NEWS_ID.
 */
@TableName(News.TABLE_NAME)
public class News extends SmartModel {

    public static final String TABLE_NAME = "News";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_TITLE_NAME = "TITLE";
    public static final String COLUMN_LEAD_NAME = "LEAD";
    public static final String COLUMN_CONTENT_NAME = "CONTENT";
    public static final String COLUMN_LOCATION_NAME = "LOCATION";
    public static final String COLUMN_DATE_NAME = "DATE";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";

    @Column(value = News.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = News.COLUMN_TITLE_NAME)
    private String title;

    @Column(value = News.COLUMN_LEAD_NAME)
    private String lead;

    @Column(value = News.COLUMN_CONTENT_NAME)
    private String content;

    @Column(value = News.COLUMN_LOCATION_NAME)
    private String location;

    @Column(value = News.COLUMN_DATE_NAME)
    private Long date;

    @Column(value = News.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = News.COLUMN_LANGUAGE_NAME)
    private String language;

    public News() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Gallery pictures of this news item that are not deleted and have their media downloaded.
     */
    public List<Picture> getPictures() {
        return Picture.get(Picture.class, Picture.COLUMN_NEWS_ID_NAME + " = %d AND " + Picture.COLUMN_IS_DELETED_NAME + " = 0 AND " + Picture.COLUMN_MEDIA_DOWNLOADED_NAME + " = 1", this.ID);
    }

    /**
     * The main picture of the news item with the given id, or null when there is no such
     * picture that is not deleted and has its media downloaded.
     */
    public static Picture getMainPicture(Long id) {
        return Picture.getSingle(Picture.class, Picture.COLUMN_NEWS_MAIN_ID_NAME + " = %d AND " + Picture.COLUMN_IS_DELETED_NAME + " = 0 AND " + Picture.COLUMN_MEDIA_DOWNLOADED_NAME + " = 1", id);
    }
}
