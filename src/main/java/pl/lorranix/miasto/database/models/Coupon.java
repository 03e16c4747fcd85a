/*
 * Maps one coupon to a database row through the Column annotations that SmartModel reads, with
 * each column name kept as a public constant so query text can name it. Only the id, title and
 * description can be read back through this class; every other column can only be set. The two
 * flags are stored as int 1 or 0, while the nullable values use boxed types, so a column whose
 * setter is never called stays null.
 */
package pl.lorranix.miasto.database.models;

import pl.lorranix.miasto.qblib.annotations.datasmart.Column;
import pl.lorranix.miasto.qblib.annotations.datasmart.TableName;
import pl.lorranix.miasto.qblib.database.SmartModel;

/**
 * Row model for the Coupon table of the feed; DATE_START and DATE_END are in milliseconds, and
 * DISCOUNT is kept as the text the feed sends. Its pictures are Picture rows linked by COUPON_ID.
 */
@TableName(Coupon.TABLE_NAME)
public class Coupon extends SmartModel {

    /**
     * Also the name given to the TableName annotation, so the annotation and any query text use
     * the same table.
     */
    public static final String TABLE_NAME = "Coupon";
    public static final String COLUMN_ID_NAME = "ID";
    public static final String COLUMN_TITLE_NAME = "TITLE";
    public static final String COLUMN_DESCRIPTION_NAME = "DESCRIPTION";
    public static final String COLUMN_DATE_START_NAME = "DATE_START";
    public static final String COLUMN_DATE_END_NAME = "DATE_END";
    public static final String COLUMN_CODE_NAME = "CODE";
    public static final String COLUMN_DISCOUNT_NAME = "DISCOUNT";
    public static final String COLUMN_DISCOUNT_TYPE_NAME = "DISCOUNT_TYPE";
    public static final String COLUMN_LOYALITY_NAME = "LOYALITY";
    public static final String COLUMN_ACTIVE_NAME = "ACTIVE";
    public static final String COLUMN_NUMBER_NAME = "NUMBER";
    public static final String COLUMN_VISITS_NAME = "VISITS";
    public static final String COLUMN_TRADE_NAME = "TRADE";
    public static final String COLUMN_LOCATION_NAME = "LOCATION";
    public static final String COLUMN_BEACON_NAME = "BEACON";
    public static final String COLUMN_IS_DELETED_NAME = "IS_DELETED";
    public static final String COLUMN_LANGUAGE_NAME = "LANGUAGE";

    /**
     * Boxed primary key, null until setID is called, although that setter takes a primitive long.
     */
    @Column(value = Coupon.COLUMN_ID_NAME, primaryKey = true)
    private Long ID;

    @Column(value = Coupon.COLUMN_TITLE_NAME)
    private String title;

    @Column(value = Coupon.COLUMN_DESCRIPTION_NAME)
    private String description;

    /**
     * Boxed, like dateEnd, so a coupon with no date set keeps null instead of 0.
     */
    @Column(value = Coupon.COLUMN_DATE_START_NAME)
    private Long dateStart;

    @Column(value = Coupon.COLUMN_DATE_END_NAME)
    private Long dateEnd;

    @Column(value = Coupon.COLUMN_CODE_NAME)
    private Long code;

    @Column(value = Coupon.COLUMN_DISCOUNT_NAME)
    private String discount;

    @Column(value = Coupon.COLUMN_DISCOUNT_TYPE_NAME)
    private String discountType;

    /**
     * Boxed, like number and visits, so it stays null when its setter is never called.
     */
    @Column(value = Coupon.COLUMN_LOYALITY_NAME)
    private Integer loyality;

    /**
     * Written as 1 or 0 by setActive; a new Coupon holds 0 until that setter is called.
     */
    @Column(value = Coupon.COLUMN_ACTIVE_NAME)
    private int active;

    @Column(value = Coupon.COLUMN_NUMBER_NAME)
    private Integer number;

    @Column(value = Coupon.COLUMN_VISITS_NAME)
    private Integer visits;

    @Column(value = Coupon.COLUMN_TRADE_NAME)
    private String trade;

    @Column(value = Coupon.COLUMN_LOCATION_NAME)
    private String location;

    @Column(value = Coupon.COLUMN_BEACON_NAME)
    private String beacon;

    /**
     * Same 1 or 0 rule as active, written through setIs_deleted.
     */
    @Column(value = Coupon.COLUMN_IS_DELETED_NAME)
    private int is_deleted;

    @Column(value = Coupon.COLUMN_LANGUAGE_NAME)
    private String language;

    public Coupon() {
    }

    /**
     * Null for a coupon whose id was never set.
     */
    public Long getID() {
        return ID;
    }

    /**
     * Takes a primitive, so null cannot be passed here; the value is boxed into the Long field.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDateStart(Long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(Long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setLoyality(Integer loyality) {
        this.loyality = loyality;
    }

    /**
     * true is stored as 1 and false as 0, the int form the ACTIVE column holds.
     */
    public void setActive(boolean active) {
        this.active = active ? 1 : 0;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setVisits(Integer visits) {
        this.visits = visits;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBeacon(String beacon) {
        this.beacon = beacon;
    }

    /**
     * Same mapping as setActive, for the IS_DELETED column.
     */
    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted ? 1 : 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
