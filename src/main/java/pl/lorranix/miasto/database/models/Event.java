/*
 * Maps one event to a database row through the Column annotations that SmartModel reads, and
 * reaches the event's gallery through the Picture table. IS_DELETED keeps a boolean as 1 or 0,
 * while the other values use boxed or String fields that stay null until set. getPictures builds
 * its condition from this event's id and the deleted and downloaded flags of Picture rows.
 */
package pl.lorranix.miasto.database.models;

import java.util.List;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the Event table; STARTS and ENDS are times in milliseconds, and LOCATION is the
 * "lat,lng" text made by ApiUtils.locationToString.
 */
@TableName(Event.TABLE_NAME)
public class Event extends SmartModel {

    public static final String TABLE_NAME = "Event";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_TITLE_NAME = "TITLE";
    public static final String COLUMN_LEAD_NAME = "LEAD";
    public static final String COLUMN_CONTENT_NAME = "CONTENT";
    public static final String COLUMN_LOCATION_NAME = "LOCATION";
    public static final String COLUMN_STARTS_NAME = "STARTS";
    public static final String COLUMN_ENDS_NAME = "ENDS";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";

    /**
     * Boxed primary key; null until setID is called, and getPictures puts it into its query.
     */
    @Column(value = Event.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Event.COLUMN_TITLE_NAME)
    private String title;

    @Column(value = Event.COLUMN_LEAD_NAME)
    private String lead;

    @Column(value = Event.COLUMN_CONTENT_NAME)
    private String content;

    @Column(value = Event.COLUMN_LOCATION_NAME)
    private String location;

    /**
     * Boxed, like ends, so a missing start or end time stays null rather than 0.
     */
    @Column(value = Event.COLUMN_STARTS_NAME)
    private Long starts;

    @Column(value = Event.COLUMN_ENDS_NAME)
    private Long ends;

    /**
     * Kept as 1 or 0 through setIs_deleted; 0 until that setter is called.
     */
    @Column(value = Event.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Event.COLUMN_LANGUAGE_NAME)
    private String language;

    public Event() {
    }

    public Long getID() {
        return ID;
    }

    /**
     * Takes a primitive long, so a null id cannot be set through it.
     */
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

    public Long getStarts() {
        return starts;
    }

    public void setStarts(Long starts) {
        this.starts = starts;
    }

    public Long getEnds() {
        return ends;
    }

    public void setEnds(Long ends) {
        this.ends = ends;
    }

    /**
     * true is stored as 1 and false as 0.
     */
    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Gallery pictures of this event that are not deleted and have their media downloaded; the
     * main picture (EVENT_MAIN_ID) is not among them.
     */
    public List<Picture> getPictures() {
        // The %d placeholder takes this.ID, and only rows whose event id column equals it, with
        // the deleted flag 0 and the downloaded flag 1, match. For an event with ID 7 the
        // condition reads COLUMN_EVENT_ID_NAME = 7 AND COLUMN_IS_DELETED_NAME = 0 AND
        // COLUMN_MEDIA_DOWNLOADED_NAME = 1, with the constants replaced by their values.
        return Picture.get(Picture.class, Picture.COLUMN_EVENT_ID_NAME + " = %d AND " + Picture.COLUMN_IS_DELETED_NAME + " = 0 AND " + Picture.COLUMN_MEDIA_DOWNLOADED_NAME + " = 1", this.ID);
    }
}
