/*
 * Holds the short coupon list for the list screen and fills the adapter's rows from it. After a
 * fetch or a restore, initCouponsView puts coupons from the used-coupon snapshot first and drops
 * their fetched duplicates. It then asks the view to start the timers before building the adapter.
 * Row binding reads the snapshot so that each used coupon runs its timer animation once per
 * adapter build. The controller and its timers also clear and shrink the list this class returns.
 */
package pl.lorranix.miasto.controllers.coupons.list;

import android.content.Context;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.coupons.list.model.CouponShort;
import pl.lorranix.miasto.controllers.coupons.list.model.UsedCoupon;
import pl.lorranix.miasto.controllers.coupons.list.recyclerview.CouponRowView;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.utils.Container;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponsPresenter extends MvpBasePresenter<CouponsMvpView> {

    private List<CouponShort> couponShortList;
    /**
     * A snapshot of the Container's used-coupon map, keyed by coupon id; row binding removes the
     * entries it animates.
     */
    private Map<Integer, UsedCoupon> usedCoupons;

    /**
     * Starting at -1 lets row 0 fade in on its first bind.
     */
    private int lastPosition = -1;
    private boolean restored;

    public CouponsPresenter(List<CouponShort> couponShortList, Map<Integer, UsedCoupon> usedCoupons) {
        this.couponShortList = couponShortList;
        this.usedCoupons = usedCoupons;
        restored = false;
    }

    public void fetchCouponList() {
        ApiInterface authService = AuthService.createService(ApiInterface.class);
        JsonObject json = new JsonObject();
        json.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        json.add("lang", new Gson().toJsonTree(ThisApplication.getUserPreferences().getCurrentAppLang().getName()));
        // Progress is shown before the call; both callbacks hide it again.
        ifViewAttached(view -> view.setProgressBar(true));
        Call<List<CouponShort>> call = authService.getCouponsList(json);
        call.enqueue(new Callback<List<CouponShort>>() {
            @Override public void onResponse(Call<List<CouponShort>> call, Response<List<CouponShort>> response) {
                List<CouponShort> body = response.body();
                // A missing body becomes an empty list. Used coupons from the snapshot are still
                // shown, and with none the placeholder appears.
                couponShortList = body != null ? body : new ArrayList<>();
                initCouponsView();
            }

            @Override public void onFailure(Call<List<CouponShort>> call, Throwable t) {
                Log.e("Error", "failure");
                // A failure keeps the current list unchanged and only stops the refresh spinner
                // and progress bar.
                ifViewAttached(view -> {
                    view.disableSwipeRefresh();
                    view.setProgressBar(false);
                });
            }
        });
    }

    public Integer getCouponsListCount() {
        return couponShortList.size();
    }

    public void onBindQuizListHolder(int position, CouponRowView couponRowView, Context context) {
        CouponShort couponShort = couponShortList.get(position);
        couponRowView.setDiscount(couponShort.getDiscountType(), Integer.toString(couponShort.getDiscount()));
        couponRowView.setExpirationDate(couponShort.getExpirationDate());
        couponRowView.setImage(couponShort.getImage());
        couponRowView.setTitle(couponShort.getTitle());
        // The id is narrowed through intValue and widened to long, so for example 17 becomes 17L.
        couponRowView.setupListeners((long) couponShort.getIdCoupon().intValue(), context);
        couponRowView.init(position);

        if (restored) {

        }

        // Removing the id after the animation makes it run only on the first bind; scrolling back
        // to the row does not restart it.
        if (usedCoupons.keySet().contains(couponShort.getIdCoupon())) {
            couponRowView.animateTimer();
            usedCoupons.remove(couponShort.getIdCoupon());
        }

        // Only a non-null, non-zero campaign id switches the row to its campaign look; 0 keeps the
        // normal look.
        if (couponShort.getFromCampaign() != null && couponShort.getFromCampaign() != 0) {
            couponRowView.changeView();
        }
    }

    public void setupHolderAnimation(int position, CouponRowView couponRowView) {
        // A row fades in only when its position is beyond the highest one animated so far. With
        // rows 0 to 3 bound, lastPosition is 3, so binding row 2 again plays nothing.
        if (position > lastPosition) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            // fillAfter keeps the row fully opaque once the 500 ms fade ends.
            animation.setFillAfter(true);
            couponRowView.startAnimation(animation);
            lastPosition = position;
        }
    }

    public void clearHolderAnimation(CouponRowView couponRowView) {
        couponRowView.clearAnimation();
    }

    public void copyUsedMap(Context context) {
        usedCoupons.clear();
        usedCoupons.putAll(Container.getContainer(context).getUsedCoupons());
    }

    /**
     * This asks the Container directly rather than the snapshot, so it stays true after a bind has
     * removed the id from usedCoupons.
     */
    public boolean checkCoupon(Integer idCoupon, Context context) {
        return Container.getContainer(context).getUsedCoupons().keySet().contains(idCoupon);
    }

    /**
     * Worked case: fetched [A(1), B(2), C(3)] with the used map {2: B'} gives [B', A, C].
     */
    public void initCouponsView() {
        List<CouponShort> usedList;
        usedList = new ArrayList<>();

        List<CouponShort> bodyList;
        bodyList = new ArrayList<>();
        bodyList.addAll(couponShortList);
        // The list object is cleared and refilled, not replaced, so anyone holding this reference
        // sees the merged result.
        couponShortList.clear();

        for (UsedCoupon coupon : usedCoupons.values()) {
            usedList.add(coupon.getCoupon());
        }

        // used coupons go first, the fetched ones follow without the already used entries
        couponShortList.addAll(usedList);
        Iterator<CouponShort> iterator = bodyList.iterator();
        while (iterator.hasNext()) {
            CouponShort c = iterator.next();
            Iterator<CouponShort> iterator2 = usedList.iterator();
            while (iterator2.hasNext()) {
                CouponShort s = iterator2.next();
                if (c != null && s.getIdCoupon().equals(c.getIdCoupon())) {
                    // Removing the matched used entry means a second fetched coupon with the same
                    // id is kept.
                    iterator2.remove();
                    iterator.remove();
                }
            }
        }

        couponShortList.addAll(bodyList);
        ifViewAttached(view -> {
            view.disableSwipeRefresh();
            view.setProgressBar(false);
        });

        // The size check comes before null removal. A list of only nulls still reaches
        // setupRecyclerView, which then finds it empty and shows the placeholder.
        if (couponShortList != null && couponShortList.size() > 0) {

            Iterator<CouponShort> iterator1 = couponShortList.iterator();
            while (iterator1.hasNext()) {
                CouponShort field = iterator1.next();
                if (field == null) iterator1.remove();
            }

            // Runs only while a view is attached. Timers start before the
            // adapter is built.
            ifViewAttached(view -> {
                view.setupRecyclerViewTimers();
                view.setupRecyclerView();
            });
        } else {
            ifViewAttached(view -> view.showPlaceholder());
        }
    }

    /**
     * Returns the live list: the controller's refresh clears it and its timers remove rows from
     * it.
     */
    public List<CouponShort> getCouponShortList() {
        return couponShortList;
    }

    public void setCouponShortList(List<CouponShort> couponShortList) {
        this.couponShortList = couponShortList;
    }

    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }
}
