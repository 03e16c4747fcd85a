package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the Plan table; the plan image is a Picture row linked by PLAN_ID.
 */
@TableName(Plan.TABLE_NAME)
public class Plan extends SmartModel {

    public static final String TABLE_NAME = "Plan";
    /**
     * ORDER_T avoids the SQL keyword ORDER, matching Exhibit and Tour.
     */
    public static final String COLUMN_ORDER_NAME = "ORDER_T";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_NAME_NAME = "NAME";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";

    @Column(value = Plan.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Plan.COLUMN_NAME_NAME)
    private String name;

    @Column(value = Plan.COLUMN_ORDER_NAME)
    private Integer order;

    @Column(value = Plan.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Plan.COLUMN_LANGUAGE_NAME)
    private String language;

    public Plan() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The plan spinner's ArrayAdapter shows each plan through toString, so this gives its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
