/*
 * Row model for the "Tour" table, mapped onto SmartModel by Column annotations, with a Long parent
 * id column, an order column and a beacon string. Visibility and deletion are stored as ints and
 * read back as booleans. toString returns the tour's name.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

@TableName(Tour.TABLE_NAME)
public class Tour extends SmartModel {

    public static final String TABLE_NAME = "Tour";
    public static final String COLUMN_ORDER_NAME = "ORDER_T";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_DESCRIPTION_NAME = "DESCRIPTION";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";
    public static final String COLUMN_ID_NAME = "ID";
    /**
     * The constant name is spelled VISBILITY, while the column value is "VISIBILITY".
     */
    public static final String COLUMN_VISBILITY_NAME = "VISIBILITY";
    public static final String COLUMN_PARENT_ID = "ID_PARENT";
    public static final String COLUMN_NAME_NAME = "NAME";
    public static final String COLUMN_BEACON_NAME = "BEACON";

    /**
     * Primary key without autoIncrement, as in Exhibit.
     */
    @Column(value = Tour.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Tour.COLUMN_NAME_NAME)
    private String name;

    public Long getId_parent() {
        return id_parent;
    }

    public void setId_parent(Long id_parent) {
        this.id_parent = id_parent;
    }

    /**
     * Maps to the ID_PARENT column; being a boxed Long, it can be null.
     */
    @Column(value = Tour.COLUMN_PARENT_ID)
    private Long id_parent;

    @Column(value = Tour.COLUMN_ORDER_NAME)
    private Integer order;

    @Column(value = Tour.COLUMN_BEACON_NAME)
    private String beacon;

    /**
     * Takes an int but getVisbility returns a boolean, so setVisbility(5) reads back as true and
     * only 0 reads as false.
     */
    public void setVisbility(int visbility) {
        this.visbility = visbility;
    }

    public boolean getVisbility() {
        return visbility != 0;
    }

    @Column(value = Tour.COLUMN_VISBILITY_NAME)
    private int visbility;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(value = Tour.COLUMN_DESCRIPTION_NAME)
    private String description;

    /**
     * Stored as 0 or 1 through setIs_deleted; getIs_deleted treats any non-zero value as deleted.
     */
    @Column(value = Tour.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Tour.COLUMN_LANGUAGE_NAME)
    private String language;

    public Tour() {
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

    @Override
    public String toString() {
        // Returns the name as the text form, which is null when no name has been set.
        return getName();
    }

}
