/*
 * Keeps the campaign list across saved instance state by writing it as a JSON string into the
 * Bundle and reading it back as an ArrayList. apply does nothing; instead, the controller's
 * onViewStateInstanceRestored copies the list to the presenter.
 */
package pl.lorranix.miasto.controllers.stamps.list.model;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.lorranix.miasto.controllers.coupons.list.model.CampaignShort;
import pl.lorranix.miasto.controllers.stamps.list.StampsListMvpView;

public class StampsListViewState implements RestorableViewState<StampsListMvpView> {
    private Integer state;
    private List<CampaignShort> campaignssShortList;
    private static final String CAMPAIGN_LIST = "CAMPAIGN_LIST";

    @Override
    public void apply(StampsListMvpView view, boolean retained) {}

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        Gson gson = new Gson();
        // A null list is written as the JSON text null.
        String campaignS= gson.toJson(campaignssShortList);
        out.putString(CAMPAIGN_LIST, campaignS);
    }

    @Override
    public RestorableViewState<StampsListMvpView> restoreInstanceState(Bundle in) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<Collection<CampaignShort>>(){}.getType();
        Collection<CampaignShort>  enums = gson.fromJson(in.getString(CAMPAIGN_LIST), collectionType);
        // The Collection is copied into an ArrayList to give the List type that the getter
        // returns.
        campaignssShortList = new ArrayList<CampaignShort>(enums);
        return this;
    }

    /**
     *              GETTERS & SETTERS
     */
    public List<CampaignShort> getCampaignssShortList() {
        return campaignssShortList;
    }

    public void setCampaignssShortList(List<CampaignShort> campaignssList) {
        this.campaignssShortList = campaignssList;
    }
}
