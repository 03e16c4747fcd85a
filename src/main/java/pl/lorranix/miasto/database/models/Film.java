/*
 * Row model for the "Film" table, mapped onto SmartModel by Column annotations, with an
 * auto-incremented primary key. The exhibit column holds a Long key, and the deleted and
 * downloaded flags are stored as ints.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

@TableName(Film.TABLE_NAME)
public class Film extends SmartModel {

    public static final String TABLE_NAME = "Film";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";
    public static final String COLUMN_DESCRIPTION_NAME = "DESCRIPTION";
    public static final String COLUMN_EXHIBIT_NAME = "EXHIBIT";
    public static final String COLUMN_ID_NAME = "ID";
    public final static String COLUMN_MEDIA_DOWNLOADED_NAME = "MEDIA_DOWNLOADED";
    public final static String COLUMN_RAW_URI_NAME = "RAW_URI";

    @Column(value = Film.COLUMN_MEDIA_DOWNLOADED_NAME)
    private int media_downloaded;

    @Column(value = Film.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    /**
     * Auto-incremented primary key; the class offers a getter but no setter.
     */
    @Column(value = Film.COLUMN_ID_NAME, primaryKey = true, autoIncrement = true)
    private Long ID;

    @Column(value = Film.COLUMN_LANGUAGE_NAME)
    private String language;

    @Column(value = Film.COLUMN_DESCRIPTION_NAME)
    private String description;

    /**
     * Stored as a Long key rather than an Exhibit object.
     */
    @Column(value = Film.COLUMN_EXHIBIT_NAME)
    private Long exhibit;

    @Column(value = Film.COLUMN_RAW_URI_NAME)
    private String raw_uri;

    public Long getID() {
        return ID;
    }

    public Film() {
    }

    public String getRaw_uri() {
        return raw_uri;
    }

    public void setRaw_uri(String raw_uri) {
        this.raw_uri = raw_uri;
    }

    /**
     * Exposed as the raw int, unlike is_deleted, which is turned into a boolean.
     */
    public int getMedia_downloaded() {
        return media_downloaded;
    }

    public void setMedia_downloaded(int media_downloaded) {
        this.media_downloaded = media_downloaded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getExhibit() {
        return exhibit;
    }

    public void setExhibit(Long exhibit) {
        this.exhibit = exhibit;
    }

    /**
     * Only a stored value of exactly 1 counts as deleted here, so a stored 2 reads as false,
     * unlike the non-zero test in Exhibit, Picture and Tour.
     */
    public boolean getIs_deleted() {
        return is_deleted == 1;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
