/*
 * Maps one notification to a database row through the Column annotations that SmartModel reads,
 * with the column names kept as public constants for query text. The deleted flag is an int column
 * that is read and written as a boolean: setIs_deleted stores 1 or 0, and getIs_deleted returns
 * true for any non-zero value.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the Notification table; DATE is the time to show it, in milliseconds.
 */
@TableName(Notification.TABLE_NAME)
public class Notification extends SmartModel {

    public static final String TABLE_NAME = "Notification";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_DATE_NAME = "DATE";
    public static final String COLUMN_CONTENT_NAME = "CONTENT";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";

    /**
     * Boxed primary key; null until setID is called.
     */
    @Column(value = Notification.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Notification.COLUMN_DATE_NAME)
    private Long date;

    @Column(value = Notification.COLUMN_CONTENT_NAME)
    private String content;

    /**
     * Int column, reached only through the boolean accessors below; 0 until set.
     */
    @Column(value = Notification.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Notification.COLUMN_LANGUAGE_NAME)
    private String language;

    public Notification() {
    }

    public Long getID() {
        return ID;
    }

    /**
     * The feed gives the id as an Integer; it is widened to the Long key.
     */
    public void setID(long ID) {
        this.ID = ID;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIs_deleted() {
        // Any non-zero value counts as deleted, so a row holding 2 still reads true.
        return is_deleted != 0;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
