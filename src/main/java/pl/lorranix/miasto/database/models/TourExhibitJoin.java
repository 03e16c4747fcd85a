/*
 * Maps a join row linking a tour to an exhibit through the SmartModel column annotations. The tour
 * and exhibit ids together form the primary key, and a separate integer column marks the row as
 * deleted. The constants hold the table and column names so other code can reuse them, such as the
 * schema update that adds the deleted column.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

@TableName(TourExhibitJoin.TABLE_NAME)
public class TourExhibitJoin extends SmartModel {

    public static final String TABLE_NAME = "TourExhibitJoin";

    public static final String COLUMN_EXHIBIT_ID_NAME = "ID_EXHIBIT";
    public static final String COLUMN_TOUR_ID_NAME = "ID_TOUR";
    public static final String COLUMN_IS_DELETED = "IS_DELETED";

    /**
     * Nullable Integer: rows that existed before the version 2 migration added this column read as
     * SQL NULL.
     */
    @Column(value = COLUMN_IS_DELETED)
    private Integer IS_DELETED;

    @Column(primaryKey = true, value = COLUMN_TOUR_ID_NAME)
    private Long TOUR_ID;

    @Column(primaryKey = true, value = COLUMN_EXHIBIT_ID_NAME)
    private Long EXHIBIT_ID;

    public Long getTOUR_ID() {
        return TOUR_ID;
    }

    public void setTOUR_ID(Long TOUR_ID) {
        this.TOUR_ID = TOUR_ID;
    }

    public Long getEXHIBIT_ID() {
        return EXHIBIT_ID;
    }

    public void setEXHIBIT_ID(Long EXHIBIT_ID) {
        this.EXHIBIT_ID = EXHIBIT_ID;
    }

    public Integer IS_DELETED() {
        return IS_DELETED;
    }

    public void setIS_DELETED(Integer IS_DELETED) {
        this.IS_DELETED = IS_DELETED;
    }
}
