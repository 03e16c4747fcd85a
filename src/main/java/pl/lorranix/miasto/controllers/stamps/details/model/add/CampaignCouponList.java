/*
 * Gson wrapper for a JSON object whose coupon key holds one CampaignCoupon.
 */
package pl.lorranix.miasto.controllers.stamps.details.model.add;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignCouponList {

    @SerializedName("coupon")
    @Expose
    private CampaignCoupon coupon;

    public CampaignCoupon getCoupon() {
        return coupon;
    }

    /**
     * Delegates to the wrapped coupon, so a missing coupon key causes a NullPointerException here.
     */
    public Long getCouponId() {
        return coupon.getCouponId();
    }

    public void setCoupon(CampaignCoupon coupon) {
        this.coupon = coupon;
    }

}
