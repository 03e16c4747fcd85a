/*
 * Row model for the "Exhibit" table, mapped onto SmartModel through TableName and Column
 * annotations whose names come from the constants below. The @Parcel annotation pairs it with
 * Exhibit$$Parcelable, which reads and writes these private fields by their exact names, so
 * renaming a field must be mirrored there. The deletion flag is stored as an int but exposed as a
 * boolean. getPictures looks up related Picture rows by this exhibit's ID.
 */
package pl.lorranix.miasto.database.models;

import java.util.List;

import org.parceler.Parcel;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

@Parcel
@TableName(Exhibit.TABLE_NAME)
public class Exhibit extends SmartModel {

    public static final String TABLE_NAME = "Exhibit";
    /**
     * The order field is stored in the column ORDER_T; Tour uses the same column name.
     */
    public static final String COLUMN_ORDER_NAME = "ORDER_T";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_DESCRIPTION_NAME = "DESCRIPTION";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";
    public static final String COLUMN_YOUTUBE_NAME = "YOUTUBE";
    public static final String COLUMN_VISIBLE_NAME = "VISIBLE";
    public static final String COLUMN_PARENT_EXHIBIT_ID_NAME = "PARENT_EXHIBIT_ID";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_NAME_NAME = "NAME";
    public static final String COLUMN_NUMBER_NAME = "NUMBER";
    public static final String COLUMN_BEACON_NAME = "BEACON";
    public static final String COLUMN_LOCATION_NAME = "LOCATION";
    public static final String COLUMN_FILM_NAME = "FILM";

    /**
     * Marked primary key without autoIncrement, unlike Film and Picture.
     */
    @Column(value = Exhibit.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Exhibit.COLUMN_NAME_NAME)
    private String name;

    @Column(value = Exhibit.COLUMN_NUMBER_NAME)
    private Integer number;

    @Column(value = Exhibit.COLUMN_ORDER_NAME)
    private Integer order;

    @Column(value = Exhibit.COLUMN_BEACON_NAME)
    private String beacon;

    @Column(value = Exhibit.COLUMN_LOCATION_NAME)
    private String location;

    @Column(value = Exhibit.COLUMN_PARENT_EXHIBIT_ID_NAME)
    private Long parentExhibitId;

    @Column(value = Exhibit.COLUMN_DESCRIPTION_NAME)
    private String description;

    @Column(value = Exhibit.COLUMN_VISIBLE_NAME)
    private Integer visible;

    public Long getFilm() {
        return film;
    }

    public void setFilm(Long film) {
        this.film = film;
    }

    /**
     * Holds a Long value in the FILM column; the parcel wrapper writes it with a null marker like
     * the other boxed fields.
     */
    @Column(value = Exhibit.COLUMN_FILM_NAME)

    private Long film;
    /**
     * Stored as 0 or 1 through setIs_deleted; the parcel wrapper copies it as a plain int.
     */
    @Column(value = Exhibit.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Exhibit.COLUMN_LANGUAGE_NAME)
    private String language;

    @Column(value = Exhibit.COLUMN_YOUTUBE_NAME)
    private String youtube;

    /**
     * The no-argument constructor is what Exhibit$$Parcelable.read calls before filling fields.
     */
    public Exhibit() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getBeacon() {
        return beacon;
    }

    public void setBeacon(String beacon) {
        this.beacon = beacon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getParentExhibitId() {
        return parentExhibitId;
    }

    public void setParentExhibitId(Long parentExhibitId) {
        this.parentExhibitId = parentExhibitId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    /**
     * Any non-zero stored value counts as deleted, while the setter only ever stores 0 or 1.
     */
    public boolean getIs_deleted() {
        return is_deleted != 0;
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

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * Builds a filter with a %d placeholder filled with this.ID: for ID 7, pictures with
     * EXHIBIT_ID 7, IS_DELETED 0 and MEDIA_DOWNLOADED 1 are requested, so deleted or
     * not-yet-downloaded pictures are left out.
     */
    public List<Picture> getPictures() {
        return Picture.get(Picture.class, Picture.COLUMN_EXHIBIT_ID_NAME + " = %d AND " + Picture.COLUMN_IS_DELETED_NAME + " = 0 AND " + Picture.COLUMN_MEDIA_DOWNLOADED_NAME + " = 1", this.ID);
    }
}
