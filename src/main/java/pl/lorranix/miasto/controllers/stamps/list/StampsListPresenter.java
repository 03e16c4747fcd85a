/*
 * Loads the stamp campaign list from the server and feeds it to the screen and to each row.
 * fetchStampData posts the device id and the current language, stores the response body as the
 * list, and calls initCampaignView. initCampaignView stops the spinners and then either sets up
 * the list or shows a toast when the body is null. The adapter reads that same list through
 * getCampaignssShortList and asks onBindStampListHolder to fill each row, while
 * setupHolderAnimation tracks the highest position already animated.
 */
package pl.lorranix.miasto.controllers.stamps.list;

import android.content.Context;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.coupons.list.model.CampaignShort;
import pl.lorranix.miasto.controllers.stamps.list.recyclerview.StampsRowView;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.utils.Container;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StampsListPresenter extends MvpBasePresenter<StampsListMvpView> {
    /**
     * Set to false before a fetch and to true when the list comes from saved state; read back
     * through isRestored.
     */
    private boolean restored;
    /**
     * Highest row position that has already run its entry animation; -1 means none yet, so
     * position 0 is the first to animate.
     */
    private int lastPosition = -1;
    private List<CampaignShort>             campaignssShortList;

    public StampsListPresenter(List<CampaignShort> campaignssShortList) {
        this.campaignssShortList = campaignssShortList;
        this.restored = false;
    }

    /**
     * Needs an attached view, because getView().getContext() is read directly rather than through
     * ifViewAttached.
     */
    public void fetchStampData() {
        ApiInterface service = AuthService.createService(ApiInterface.class);
        Call<List<CampaignShort>> call;

        JsonObject json = new JsonObject();

        ifViewAttached(v -> v.setProgressBar(true));

        json.add("uuid", new Gson().toJsonTree(Container.getContainer(this.getView().getContext()).getAndroidId()));
        json.add("lang", new Gson().toJsonTree(ThisApplication.getUserPreferences().getCurrentAppLang().getName()));
        call = service.getShortCampaign(json);

        call.enqueue(new Callback<List<CampaignShort>>() {
            @Override
            public void onResponse(Call<List<CampaignShort>> call, Response<List<CampaignShort>> response) {
                // The body is null for a non-2xx response, and initCampaignView then shows the
                // toast instead of the list.
                campaignssShortList = response.body();
                initCampaignView();
            }

            @Override
            public void onFailure(Call<List<CampaignShort>> call, Throwable t) {
                // On failure the progress bar and swipe spinner are stopped and a toast is shown.
                // The current list is kept.
                Log.e("Error", "failure"+ t.getMessage());
                ifViewAttached(v -> {
                    v.disableSwipeRefresh();
                    v.setProgressBar(false);
                    v.makeToast(v.getContext().getString(R.string.no_internet_connection));
                });

            }
        });
    }

    /**
     * Each position animates only the first time it is passed going down. With lastPosition 4,
     * binding position 5 animates and sets it to 5, while going back to 3 does nothing.
     * lastPosition is not reset, so rows bound again after a refresh at or below it do not
     * animate.
     */
    public void setupHolderAnimation(int position, StampsRowView row) {
        if (position > lastPosition) {
            AlphaAnimation blinkanimation = new AlphaAnimation(0.0f, 1.0f); // Change alpha from invisible to fully visible
            blinkanimation.setDuration(500);
            blinkanimation.setFillAfter(true);
            // StampHolder ignores the animation passed here and plays its own fade-and-scale set.
            row.startAnimation(blinkanimation);
            lastPosition = position;
        }
    }

    public void clearHolderAnimation(StampsRowView row) { row.clearAnimation(); }

    /**
     *              BINDING
     */
    public void onBindStampListHolder(int position, StampsRowView row, Context context) {
        // The position must be within the list; the adapter's item count comes from this same
        // list.
        CampaignShort campaign = campaignssShortList.get(position);
        row.setImage(campaign.getCampImg());
        row.setTitle(campaign.getCampTitle());
        row.setExpiration(campaign.getCampExpiration());

        String transitionName = context.getResources().getString(R.string.campaign_transition_image, campaign.getCampTitle());
        // The campaign id string must parse as a long, otherwise Long.parseLong throws
        // NumberFormatException during binding.
        row.setupListeners(Long.parseLong(campaign.getCampId()), transitionName, context);
        // init stores the position that animateEntry uses for its fade length; the adapter calls
        // setupHolderAnimation only after this method returns.
        row.init(position);

        if(!restored) {}
    }

    /**
     * Runs after a fetch and after a restore. The spinners are stopped first in both cases, so
     * they also stop when the list is null.
     */
    public void initCampaignView() {
        ifViewAttached(v -> {
            v.disableSwipeRefresh();
            v.setProgressBar(false);
        });

        if (campaignssShortList != null) {
            ifViewAttached(StampsListMvpView::setupRecyclerView);
        } else {
            ifViewAttached(v -> v.makeToast("Campaign not found"));
        }
    }

    /**
     *              GETTERS & SETTERS
     */
    public boolean isRestored() { return restored; }

    public void setRestored(boolean restored) { this.restored = restored; }

    public List<CampaignShort> getCampaignssShortList() { return campaignssShortList;    }

    public void setCampaignssShortList(List<CampaignShort> campaignssShortList) { this.campaignssShortList = campaignssShortList;  }

}
