/*
 * Keeps the coupons screen's list across state saving through Mosby's RestorableViewState.
 * saveInstanceState writes the whole list into the Bundle as one JSON string under COUPONS_LIST.
 * restoreInstanceState reads that same key back into a new ArrayList.
 */
package pl.lorranix.miasto.controllers.coupons.list.model;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.lorranix.miasto.controllers.coupons.list.CouponsMvpView;

public class CouponsViewState implements RestorableViewState<CouponsMvpView> {

    private static final String COUPONS_LIST = "COUPONS_LIST";

    private List<CouponShort> couponShortList;
    private Integer state;

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        out.putString(COUPONS_LIST, new Gson().toJson(couponShortList));
    }

    @Override
    public RestorableViewState<CouponsMvpView> restoreInstanceState(Bundle in) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds CouponShort objects rather than plain maps. The result is copied into an
        // ArrayList because Gson chooses the concrete Collection class itself.
        Type collectionType = new TypeToken<Collection<CouponShort>>() {}.getType();
        Collection<CouponShort> couponShorts = new Gson().fromJson(in.getString(COUPONS_LIST), collectionType);
        couponShortList = new ArrayList<>(couponShorts);
        // Returns this instance.
        return this;
    }

    @Override
    public void apply(CouponsMvpView view, boolean retained) {
    }

    public List<CouponShort> getCouponShortList() {
        return couponShortList;
    }

    public void setCouponShortList(List<CouponShort> couponShortList) {
        this.couponShortList = couponShortList;
    }
}
