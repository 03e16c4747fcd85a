/*
 * Gson model that pairs a BasicResponse status with a list of wrappers, each holding one coupon.
 */
package pl.lorranix.miasto.controllers.stamps.details.model.add;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.lorranix.miasto.fetching.objects.BasicResponse;

public class AddStampResponse {

    @SerializedName("couponsList")
    @Expose
    private List<CampaignCouponList> couponsList = null;
    @SerializedName("response")
    @Expose
    private BasicResponse response;

    public List<CampaignCouponList> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CampaignCouponList> couponsList) {
        this.couponsList = couponsList;
    }

    public BasicResponse getResponse() {
        return response;
    }

    public void setResponse(BasicResponse response) {
        this.response = response;
    }
}
