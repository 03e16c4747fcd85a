/*
 * Gson model for a response that pairs a status object with a list of coupon entries. couponsList
 * stays null when the JSON has no "couponsList" key, so callers can receive null as well as an
 * empty list.
 */
package pl.lorranix.miasto.fetching.objects.stamps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.lorranix.miasto.fetching.objects.BasicResponse;

public class CampaignShort {

    @SerializedName("response")
    @Expose
    private BasicResponse response;

    @SerializedName("couponsList")
    @Expose
    private List<CouponShort> couponsList = null;

    public List<CouponShort> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponShort> couponsList) {
        this.couponsList = couponsList;
    }

    public BasicResponse getResponse() {
        return response;
    }

    public void setResponse(BasicResponse response) {
        this.response = response;
    }

}
