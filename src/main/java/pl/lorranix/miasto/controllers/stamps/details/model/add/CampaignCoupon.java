/*
 * Gson model that keeps one coupon id as the JSON string and parses it to Long when read.
 */
package pl.lorranix.miasto.controllers.stamps.details.model.add;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignCoupon {


    @SerializedName("coupon_id")
    @Expose
    private String couponId;

    /**
     * Throws NumberFormatException when the id is null or not a whole number.
     */
    public Long getCouponId() {
        return Long.parseLong(couponId);
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

}
