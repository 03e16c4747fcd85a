/*
 * Keeps app-wide state in a single lazily created instance: the device's Android ID, a list of
 * short coupon records, and a map of used coupons keyed by integer. Used coupons expire five
 * minutes after their timestamp. checkUsedCoupons drops expired entries, and
 * calculateUsedCouponDiffrence reports the time left on one entry. The advertising ID lives in the
 * "USER_PREFERENCES" SharedPreferences rather than in the instance.
 */
package pl.lorranix.miasto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.lorranix.miasto.controllers.coupons.list.model.UsedCoupon;
import pl.lorranix.miasto.fetching.objects.stamps.CouponShort;

public class Container {

    private String androidId;
    /**
     * Shared instance. It is created on the first getContainer call, and later calls ignore their
     * context argument.
     */
    private static Container container;
    private static final String PREFS_NAME = "USER_PREFERENCES";
    private static final String ADVERTISING_ID = "ADVERTISING_ID";

    private List<CouponShort> couponsList;
    private Map<Integer, UsedCoupon> usedCoupons;
    /**
     * Lifetime of a used coupon in minutes. Both expiry methods multiply it by 60 * 1000, giving
     * 300000 ms.
     */
    private static final Integer COUPON_LIVE_TIME = 5;


    public static Container getContainer(Context context) {
        if(container == null) {
            container = new Container(context);
        }
        return container;
    }



    public Container(Context context) {

        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        couponsList = new ArrayList<>();
        usedCoupons = new HashMap<>();
    }


    /**
     * Removes entries through the iterator so the map can shrink while it is walked. An entry
     * stamped 4 minutes ago stays, since 240000 < 300000; one stamped 6 minutes ago goes.
     */
    public void checkUsedCoupons() {
        Iterator<Map.Entry<Integer, UsedCoupon>> iterator = usedCoupons.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, UsedCoupon> entry = iterator.next();
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(entry.getValue().getTimestamp());
            Calendar now = Calendar.getInstance();
            long diff = now.getTimeInMillis() - startTime.getTimeInMillis();
            if (diff >= COUPON_LIVE_TIME * 60 * 1000) {
                iterator.remove();
            }
        }
    }


    /**
     * Returns the milliseconds left before the coupon expires. With a timestamp 2 minutes old,
     * 300000 - 120000 = 180000. The result goes negative once expired. The key must be present in
     * usedCoupons, or dereferencing the null lookup fails.
     */
    public long calculateUsedCouponDiffrence(Integer key) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(usedCoupons.get(key).getTimestamp());
        long couponLifeTime = COUPON_LIVE_TIME * 60 * 1000;   //converting to milis

        long diff = couponLifeTime - (Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis());
        return diff;

    }



    /**
     * Static, so it can run before any Container exists. apply() updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    public static void setAdvertisingId(String advertisingId, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ADVERTISING_ID, advertisingId).apply();
    }

    /**
     * Reads the value stored by setAdvertisingId, with an empty string as the default.
     */
    public String getAdvertisingId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(ADVERTISING_ID, "");
    }

    /**
     * Returns the held list itself, so callers' changes affect the shared state.
     */
    public List<CouponShort> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponShort> newCouponsList) {
        this.couponsList = newCouponsList;
    }
    public String getAndroidId() {
        return androidId;
    }

    public Map<Integer, UsedCoupon> getUsedCoupons() {
        return usedCoupons;
    }



}
