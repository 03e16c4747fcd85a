/*
 * Holds one coupon's details, filled by Gson from the JSON keys named in SerializedName. Outside
 * code can only read the fields. A key missing from the JSON leaves its boxed field null, so
 * callers must check before unboxing.
 */
package pl.lorranix.miasto.controllers.coupons.details.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a coupon's details; "repeated" arrives as the string "true" or "false".
 */
public class Coupon {

    /**
     * Expose matters only when the Gson instance leaves out fields without it; SerializedName maps
     * the JSON key to the field.
     */
    @SerializedName("coupon_id")
    @Expose
    private Integer idCoupon;
    @SerializedName("coupon_title")
    @Expose
    private String title;
    @SerializedName("coupon_desc")
    @Expose
    private String desc;
    @SerializedName("coupon_img")
    @Expose
    private String image;
    /**
     * Kept as a number, so any leading zeros of the printed code are lost, and codes longer than a
     * long can hold do not parse.
     */
    @SerializedName("coupon_code")
    @Expose
    private Long code;
    @SerializedName("discount")
    @Expose
    private Integer discount;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    /**
     * Kept as the raw string; no date format is parsed here.
     */
    @SerializedName("expiration_date")
    @Expose
    private String expirationDate;
    @SerializedName("from_campaign")
    @Expose
    private Integer fromCampaign;
    /**
     * A String, so a check must compare text instead of reading a boolean.
     */
    @SerializedName("repeated")
    @Expose
    private String repeated;

    public Integer getIdCoupon() {
        return idCoupon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public Long getCode() {
        return code;
    }

    public Integer getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public Integer getFromCampaign() {
        return fromCampaign;
    }

    public String getRepeated() {
        return repeated;
    }
}
