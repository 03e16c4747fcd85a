/*
 * Retrofit declaration of the backend endpoints. Every method sends a POST with a JSON
 * Content-Type header and an arbitrary body object, and returns a Call typed to the expected
 * reply. AuthService builds implementations of it: its Gson converter turns the body into JSON and
 * the reply into the declared type, and the relative paths resolve against its base URL, which
 * ends in a slash.
 */
package pl.lorranix.miasto.fetching;

import java.util.List;

import pl.lorranix.miasto.controllers.coupons.details.model.Coupon;
import pl.lorranix.miasto.controllers.coupons.list.model.CampaignShort;
import pl.lorranix.miasto.controllers.coupons.list.model.CouponShort;
import pl.lorranix.miasto.controllers.stamps.details.model.Campaign;
import pl.lorranix.miasto.controllers.stamps.details.model.add.AddStampResponse;
import pl.lorranix.miasto.fetching.objects.BasicResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * The body is typed Object, so any value Gson can serialize is accepted; the compiler checks
     * nothing about the request's shape.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("coupons/list")
    Call<List<CouponShort>> getCouponsList(@Body Object object);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("coupons/details")
    Call<Coupon> getCouponDetails(@Body Object object);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("coupons/usage")
    Call<BasicResponse> useCoupon(@Body Object object);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("campaign/short")
    Call<List<CampaignShort>> getShortCampaign(@Body Object object);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("campaign/details")
    Call<Campaign> getCampaignDetails(@Body Object object);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("campaign/stamp/add")
    Call<AddStampResponse> addStamp(@Body Object object);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("campaign/stamp/add/code")
    Call<AddStampResponse> addStampByCode(@Body Object object);

    /**
     * Login reuses BasicResponse, the same reply type as coupon usage.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("user/login")
    Call<BasicResponse> login(@Body Object object);
}
