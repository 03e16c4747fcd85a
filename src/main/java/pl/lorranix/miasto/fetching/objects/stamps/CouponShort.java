/*
 * Gson model for one list entry that wraps a nested "coupon" object holding only its id;
 * getCouponId reads through the wrapper.
 */
package pl.lorranix.miasto.fetching.objects.stamps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponShort {
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;



    public Coupon getCoupon() {
        return coupon;
    }

    /**
     * Dereferences coupon, so an entry whose JSON had no "coupon" object throws
     * NullPointerException here.
     */
    public String getCouponId(){
        return this.coupon.getCouponId();
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public class Coupon{

        @SerializedName("coupon_id")
        @Expose
        private String couponId;


        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

    }
}
