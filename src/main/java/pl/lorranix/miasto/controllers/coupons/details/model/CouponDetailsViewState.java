/*
 * Keeps one Coupon across instance-state saves by writing it as a Gson JSON string under one
 * bundle key and parsing it back. apply is empty, so restoring this state does not by itself
 * redraw the view. Whoever uses it must read getMainCoupon after a restore.
 */
package pl.lorranix.miasto.controllers.coupons.details.model;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsMvpView;

public class CouponDetailsViewState implements RestorableViewState<CouponDetailsMvpView> {

    private static final String COUPON = "MAIN_COUPON";

    private Coupon mainCoupon;

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Gson writes a null coupon as "null", and reading that back gives null again.
        out.putString(COUPON, new Gson().toJson(mainCoupon));
    }

    @Override
    public RestorableViewState<CouponDetailsMvpView> restoreInstanceState(Bundle in) {
        // A missing key gives getString null, and Gson returns null for null input, so mainCoupon
        // ends up null.
        mainCoupon = new Gson().fromJson(in.getString(COUPON), Coupon.class);
        // Returns this, so the restored state object is handed back to the
        // caller.
        return this;
    }

    @Override
    public void apply(CouponDetailsMvpView view, boolean retained) {
    }

    public Coupon getMainCoupon() {
        return mainCoupon;
    }

    public void setMainCoupon(Coupon mainCoupon) {
        this.mainCoupon = mainCoupon;
    }
}
