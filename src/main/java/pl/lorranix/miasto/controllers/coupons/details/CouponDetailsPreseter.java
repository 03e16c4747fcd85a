/*
 * Loads one coupon's details from the server into a details view and reports its use back. The
 * constructor takes the coupon id and a flag saying whether it was already used.
 * fetchCouponDetails posts the device id, app language and coupon id, then stores the reply in
 * coupon and calls initCoupon to fill the view. useCode sends the device id and that stored
 * coupon's id, so it needs a completed fetch or setCoupon first. Every callback reaches the view
 * only through ifViewAttached, so a reply that arrives while detached changes nothing on screen.
 */
package pl.lorranix.miasto.controllers.coupons.details;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.coupons.details.dialog.UsedDialog;
import pl.lorranix.miasto.controllers.coupons.details.model.Coupon;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.fetching.objects.BasicResponse;
import pl.lorranix.miasto.utils.Container;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDetailsPreseter extends MvpBasePresenter<CouponDetailsMvpView> {

    /**
     * Null until a fetch returns a body or setCoupon is called; both initCoupon and useCode read
     * it.
     */
    private Coupon coupon;
    private Long couponId;
    /**
     * Chooses what initCoupon shows: the code itself when true, the animated use button when
     * false.
     */
    private boolean usedCoupon;

    public CouponDetailsPreseter(Long id, boolean used) {
        this.couponId = id;
        this.usedCoupon = used;
    }

    /**
     * Expects an attached view, because the device id is read through getView() before the request
     * is built.
     */
    public void fetchCouponDetails() {
        ApiInterface authService = AuthService.createService(ApiInterface.class);
        JsonObject json = new JsonObject();
        json.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        json.add("lang", new Gson().toJsonTree(ThisApplication.getUserPreferences().getCurrentAppLang().getName()));
        // The id is sent as its decimal text, for example 42L becomes "42", not as a JSON number.
        json.add("id", new Gson().toJsonTree(Long.toString(couponId)));
        Call<Coupon> call = authService.getCouponDetails(json);
        call.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                coupon = response.body();
                // A reply without a body, such as a non-2xx answer, takes the toast branch and
                // leaves coupon null.
                if (coupon != null) {
                    initCoupon();
                } else {
                    ifViewAttached(view -> view.makeToast("Nie udało się pobrać kuponu"));
                }
            }

            @Override
            public void onFailure(Call<Coupon> call, Throwable t) {
                ifViewAttached(v -> {
                    v.makeToast("Nie udało się połączyć z serwerem");
                });
            }
        });
    }

    /**
     * Does nothing while coupon is null, so calling it before a fetch has completed is harmless.
     */
    public void initCoupon() {
        if (coupon != null) {
            ifViewAttached(v -> {

                v.setDescription(coupon.getDesc());
                v.setDiscount(coupon.getDiscountType(), Integer.toString(coupon.getDiscount()));
                v.setExpirationDate(coupon.getExpirationDate());
                v.setImage(coupon.getImage());
                v.setTitle(coupon.getTitle());
                // The code is prepared on every load, but it is only shown here when usedCoupon is
                // true; otherwise the button animation invites the user to use it.
                v.prepareCode(Long.toString(coupon.getCode()));
                v.saveCoupon(coupon);

                if (usedCoupon) {
                    v.showCode(coupon.getCode().toString());
                } else {
                    v.startUseButtomAnimation();
                }

            });
        }
    }

    /**
     * Needs coupon to be loaded, since its id and code are read both here and in the reply
     * handler.
     */
    public void useCode() {
        ApiInterface authService = AuthService.createService(ApiInterface.class);
        JsonObject json = new JsonObject();
        json.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        json.add("coupon_id", new Gson().toJsonTree(coupon.getIdCoupon()));
        Call<BasicResponse> call = authService.useCoupon(json);
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                // Only a successful reply whose error flag is not "true" shows the code and marks
                // the coupon used; a rejection shows the server's status text.
                BasicResponse answer = response.body();
                // Because && binds tighter than ||, an HTTP 200 with an empty body passes and
                // shows the code; an error flag of "true", compared ignoring case, is rejected.
                if (!response.isSuccessful() || answer != null && Boolean.parseBoolean(answer.getError())) {
                    // An unsuccessful response usually carries no parsed body in Retrofit, so the
                    // fixed fallback text is shown.
                    ifViewAttached(v -> v.makeToast(answer != null ? answer.getStatus() : "Nie udało się użyć kuponu"));
                    return;
                }
                ifViewAttached(v -> {
                    v.showCode(Long.toString(coupon.getCode()));
                    // Worked case: repeated "true" with fromCampaign null saves true; the same
                    // coupon with any non-null fromCampaign, including 0, saves false.
                    boolean coup = true;
                    if (coupon.getFromCampaign() != null) {
                        coup = false;
                    }
                    v.saveUsed(Boolean.parseBoolean(coupon.getRepeated()) && coup);
                    usedCoupon = true;
                });
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("Error", "failure while adding stamp");
                ifViewAttached(v -> v.makeToast("Nie udało się połączyć z serwerem"));
            }
        });
    }

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException before the dialog
     * is shown.
     */
    public void showUsedDialog(Context context) {
        UsedDialog dialog = UsedDialog.newInstance();
        dialog.show(((MainActivity) context).getFragmentManager(), "UsedDialog");
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public boolean isUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(boolean usedCoupon) {
        this.usedCoupon = usedCoupon;
    }
}
