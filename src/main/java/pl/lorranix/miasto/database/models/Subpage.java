/*
 * Maps one row of the Subpage table onto the fields below, each bound by a Column annotation to a
 * name held in a constant. The setters fill a row and the getters read it. getPictures looks up
 * the row's pictures through Picture, keyed by this row's ID.
 */
package pl.lorranix.miasto.database.models;

import java.util.List;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the Subpage table, listed in the right drawer; its picture is a Picture row linked
 * by SUBPAGE_ID.
 */
@TableName(Subpage.TABLE_NAME)
public class Subpage extends SmartModel {

    public static final String TABLE_NAME = "Subpage";
    /**
     * ORDER_C avoids the SQL keyword ORDER; MainActivity sorts the drawer by it.
     */
    public static final String COLUMN_ORDER_NAME = "ORDER_C";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_NAME_NAME = "NAME";
    public static final String COLUMN_DESCRIPTION_NAME = "DESCRIPTION";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";

    /**
     * Primary key, and the value getPictures puts into its query; setID takes a primitive long,
     * which is boxed when it is stored.
     */
    @Column(value = Subpage.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Subpage.COLUMN_NAME_NAME)
    private String name;

    @Column(value = Subpage.COLUMN_DESCRIPTION_NAME)
    private String description;

    @Column(value = Subpage.COLUMN_ORDER_NAME)
    private Integer order;

    /**
     * Held as the integer 0 or 1, not as a boolean; setIs_deleted converts it. The query in
     * getPictures uses the same 0 and 1 form for Picture's own deletion flag.
     */
    @Column(value = Subpage.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Subpage.COLUMN_LANGUAGE_NAME)
    private String language;

    public Subpage() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setIs_deleted(boolean is_deleted) {
        // true is stored as 1 and false as 0.
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Pictures of this subpage that are not deleted and have their media downloaded.
     */
    public List<Picture> getPictures() {
        // The condition string holds a %d placeholder that this row's ID fills, so a subpage with
        // ID 7 asks for pictures whose subpage column is 7, deletion flag is 0 and download flag
        // is 1.
        return Picture.get(Picture.class, Picture.COLUMN_SUBPAGE_NAME + " = %d AND " + Picture.COLUMN_IS_DELETED_NAME + " = 0 AND " + Picture.COLUMN_MEDIA_DOWNLOADED_NAME + " = 1", this.ID);
    }
}
