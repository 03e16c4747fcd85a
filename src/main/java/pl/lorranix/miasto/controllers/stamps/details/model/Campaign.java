/*
 * Gson model for one campaign record, which maps snake_case JSON keys onto private fields through
 * @SerializedName. Every field except interval is a String. The getters for the two stamp counts
 * and the repeated flag convert that text on each call, while their setters still take raw
 * strings. Dates, ids, images and the remaining fields are handed back as text without any
 * checking.
 */
package pl.lorranix.miasto.controllers.stamps.details.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign {

    @SerializedName("camp_id")
    @Expose
    private String campId;
    @SerializedName("camp_lang")
    @Expose
    private String campLang;
    @SerializedName("camp_title")
    @Expose
    private String campTitle;
    @SerializedName("camp_img")
    @Expose
    private String campImg;
    @SerializedName("camp_desc")
    @Expose
    private String campDesc;
    @SerializedName("stamp_amount")
    @Expose
    private String stampAmount;
    @SerializedName("stamp_collected")
    @Expose
    private String stampCollected;
    @SerializedName("stamp_img")
    @Expose
    private String stampImg;
    @SerializedName("camp_repeated")
    @Expose
    private String campRepeated;
    @SerializedName("date_start")
    @Expose
    private String dateStart;
    @SerializedName("date_end")
    @Expose
    private String dateEnd;
    @SerializedName("major")
    @Expose
    private String major;
    @SerializedName("minor")
    @Expose
    private String minor;
    /**
     * Unlike the other fields this one is declared Integer, so Gson reads the JSON number directly
     * and leaves null when the key is missing.
     */
    @SerializedName("interval")
    @Expose
    private Integer interval;

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getCampLang() {
        return campLang;
    }

    public void setCampLang(String campLang) {
        this.campLang = campLang;
    }

    public String getCampTitle() {
        return campTitle;
    }

    public void setCampTitle(String campTitle) {
        this.campTitle = campTitle;
    }

    public String getCampImg() {
        return campImg;
    }

    public void setCampImg(String campImg) {
        this.campImg = campImg;
    }

    public String getCampDesc() {
        return campDesc;
    }

    public void setCampDesc(String campDesc) {
        this.campDesc = campDesc;
    }

    /**
     * Parses on every call with Integer.parseInt, so "12" yields 12, but a missing value (null) or
     * text such as "5 stamps" throws NumberFormatException.
     */
    public Integer getStampAmount() {
        return Integer.parseInt(stampAmount);
    }

    public void setStampAmount(String stampAmount) {
        this.stampAmount = stampAmount;
    }

    /**
     * Uses the same parsing and exceptions as getStampAmount, so "3" gives 3.
     */
    public Integer getStampCollected() {
        return Integer.parseInt(stampCollected);
    }

    public void setStampCollected(String stampCollected) {
        this.stampCollected = stampCollected;
    }

    public String getStampImg() {
        return stampImg;
    }

    public void setStampImg(String stampImg) {
        this.stampImg = stampImg;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so null, "1" or "yes"
     * all give false and a missing key reads as not repeated.
     */
    public boolean getCampRepeated() {
        return Boolean.parseBoolean(campRepeated);
    }

    public void setCampRepeated(String campRepeated) {
        this.campRepeated = campRepeated;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }
}
