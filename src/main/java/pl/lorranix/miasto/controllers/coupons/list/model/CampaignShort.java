/*
 * Holds a short campaign record that Gson maps from JSON. Each field carries @Expose and a
 * @SerializedName key, so the JSON keys differ from the Java names; plain getters and setters
 * expose the fields.
 */
package pl.lorranix.miasto.controllers.coupons.list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignShort {

    /**
     * Read from the key camp_expiries and kept as a raw string; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("camp_expiries")
    private String campExpiration;
    @Expose
    @SerializedName("camp_id")
    private String campId;
    @Expose
    @SerializedName("camp_img")
    private String campImg;
    @Expose
    @SerializedName("camp_title")
    private String campTitle;

    public String getCampExpiration() {
        return campExpiration;
    }

    public void setCampExpiration(String campExpiration) {
        this.campExpiration = campExpiration;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getCampImg() {
        return campImg;
    }

    public void setCampImg(String campImg) {
        this.campImg = campImg;
    }

    public String getCampTitle() {
        return campTitle;
    }

    public void setCampTitle(String campTitle) {
        this.campTitle = campTitle;
    }
}
