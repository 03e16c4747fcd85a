/*
 * Records a coupon the user has used. The constructor copies seven fields of a full Coupon into a
 * fresh CouponShort and stamps the moment the object was built.
 */
package pl.lorranix.miasto.controllers.coupons.list.model;

import java.util.Date;

import pl.lorranix.miasto.controllers.coupons.details.model.Coupon;

public class UsedCoupon {

    private CouponShort coupon = new CouponShort();
    private Date timestamp;

    public UsedCoupon(Coupon couponFull) {
        this.coupon.setExpirationDate(couponFull.getExpirationDate());
        this.coupon.setImage(couponFull.getImage());
        this.coupon.setDiscountType(couponFull.getDiscountType());
        this.coupon.setIdCoupon(couponFull.getIdCoupon());
        this.coupon.setDiscount(couponFull.getDiscount());
        this.coupon.setFromCampaign(couponFull.getFromCampaign());
        this.coupon.setTitle(couponFull.getTitle());
        // The timestamp comes from the device clock at construction, not from any date on the
        // coupon.
        this.timestamp = new Date();
    }

    public CouponShort getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponShort coupon) {
        this.coupon = coupon;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
