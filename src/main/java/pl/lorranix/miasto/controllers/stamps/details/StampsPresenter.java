/*
 * Presents one stamp-card campaign: it fetches the campaign's details, turns them into a list of
 * stamp items for the view, and sends stamp additions, either plain or with a code typed by the
 * user. The campaign returned by the fetch is kept in mainCampaign and is read by initStamps,
 * scanStamp and both add methods, so a fetch must have succeeded before any of them runs. A
 * successful add raises the collected count locally and rebuilds the list instead of fetching
 * again. The body of the latest add is kept for openGrantedCoupons, which opens the coupons that
 * add granted.
 */
package pl.lorranix.miasto.controllers.stamps.details;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.controllers.coupons.list.CouponsController;
import pl.lorranix.miasto.controllers.stamps.details.dialog.ScanDialog;
import pl.lorranix.miasto.controllers.stamps.details.model.Campaign;
import pl.lorranix.miasto.controllers.stamps.details.model.Stamp;
import pl.lorranix.miasto.controllers.stamps.details.model.StampBuilder;
import pl.lorranix.miasto.controllers.stamps.details.model.add.AddStampResponse;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.utils.Container;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StampsPresenter extends MvpBasePresenter<StampsMvpView> {

    private Integer campaignId; //id kampanii od której zaczynamy
    private List<Stamp> stampsList; //total list of stamps INCLUDING empty views!
    private Campaign mainCampaign; //main object containing info + response
    /**
     * Body of the latest add request, or null before any add returns or after a body-less
     * response; enterNumber clears it before sending and openGrantedCoupons reads it.
     */
    private AddStampResponse addResponse;
    /**
     * Set to true by the first successful fetch; both branches in the fetch callback then call
     * initStamps.
     */
    private boolean restoreState;

    /**
     * Keeps the given list itself, not a copy, so whoever passed it sees every item initStamps
     * clears and adds.
     */
    public StampsPresenter(Integer cID, List<Stamp> list) {
        this.campaignId = cID;

        this.stampsList = list;
        restoreState = false;
    }

    /**
     * Sends the device id, the name of the current app language and the campaign id, and handles
     * the answer asynchronously; the context is kept only to pass on to initStamps when the answer
     * arrives. The view must be attached when this is called, since its context is read directly
     * for the device id.
     */
    public void fetchStampData(final Context context) {
        ApiInterface apiInterface = AuthService.createService(ApiInterface.class);
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        jsonObject.add("lang", new Gson().toJsonTree(ThisApplication.getUserPreferences().getCurrentAppLang().getName()));
        jsonObject.add("id", new Gson().toJsonTree(campaignId));

        Call<Campaign> call = apiInterface.getCampaignDetails(jsonObject);
        call.enqueue(new Callback<Campaign>() {
            @Override
            public void onResponse(Call<Campaign> call, Response<Campaign> response) {
                // body() is null on a non-success HTTP response; that case is only logged and
                // initStamps is not called.
                if (response.body() == null) {
                    Log.e("Error", "failure");
                    return;
                }
                // The fresh campaign replaces the old one before initStamps reads it.
                mainCampaign = response.body();
                if (!restoreState) {
                    restoreState = true;
                    initStamps(context);
                } else {
                    Log.e("STATE", "DWDFADWA");
                    initStamps(context);
                }
            }

            @Override
            public void onFailure(Call<Campaign> call, Throwable t) {
                Log.e("Error", "failure");
            }
        });
    }

    /**
     * Rebuilds the stamp list from mainCampaign: one collected item (type 2) per collected stamp,
     * then, if the card isn't full, one scannable item (type 3) whose click opens the scan dialog,
     * and empty items (type 1) for the rest. For an amount of 5 with 2 collected: types 2,2 at
     * positions 1 and 2, type 3 at position 3, and the last loop runs (5-1)-2 = 2 times for types
     * 1,1 at positions 4 and 5. Positions count from 1.
     */
    public void initStamps(final Context context) {
        ifViewAttached(view -> {
            String transitionName = context.getResources().getString(R.string.campaign_transition_image, mainCampaign.getCampTitle());
            view.setBanner(mainCampaign.getCampImg(),transitionName);
            // The bottom button is set up while stamps remain to collect, or whenever the campaign
            // can be repeated.
            if((!mainCampaign.getStampAmount().equals(mainCampaign.getStampCollected())) || mainCampaign.getCampRepeated()){
                view.initBottomBtn();
            }
            view.clearView();
            view.setDescription(mainCampaign.getCampDesc());
        });
        // Cleared first so calling this again after an add replaces the items instead of appending
        // a second set.
        stampsList.clear();
        if (!mainCampaign.getStampImg().isEmpty()) {}
        for (int i = 0; i < mainCampaign.getStampCollected(); i++) {
            stampsList.add(new StampBuilder().setContext(context).setType(2).setStampUrl(mainCampaign.getStampImg()).setPosition(i + 1).createStamp()); //dodaj oceaj ktora już mamy
        }
        if (mainCampaign.getStampCollected() != mainCampaign.getStampAmount()) {
            stampsList.add(new StampBuilder().setType(3).setListener(v -> scanStamp()).setPosition(mainCampaign.getStampCollected() + 1).setStampUrl(mainCampaign.getStampImg()).setContext(context).createStamp());
            for (int i = 0; i < (mainCampaign.getStampAmount() - 1) - mainCampaign.getStampCollected(); i++) {
                stampsList.add(new StampBuilder().setPosition(i + 2 + mainCampaign.getStampCollected()).setType(1).setContext(context).setStampUrl(mainCampaign.getStampImg()).createStamp());
            }

        }
        // The list is handed to the view only once it is complete.
        ifViewAttached(view -> {
            view.addStamps(stampsList);
        });
    }

    /**
     * The dialog gets the campaign id plus the major and minor values from the fetched campaign,
     * which it passes to its beacon scanner.
     */
    public void scanStamp() {
        ifViewAttached(view -> {
            ScanDialog scanDialog = ScanDialog.newInstance(campaignId,mainCampaign.getMajor(),mainCampaign.getMinor());
            view.showDialog(scanDialog, "DialogScan");
        });
    }

    /**
     * Opens the details of the single granted coupon, or the coupon list when the latest add
     * granted several; with no add response or no coupons it shows a toast instead. The context
     * must be a MainActivity, since it is cast to one.
     */
    public void openGrantedCoupons(Context context){
        if (addResponse != null && addResponse.getCouponsList().size() > 0) {
            if (addResponse.getCouponsList().size() == 1) {
                ((MainActivity) context).replaceFragment(new EventChangeFragment(new CouponDetailsController().setCouponId(addResponse.getCouponsList().get(0).getCouponId()), "ControllerCouponDetail", true, false));
            } else {
                ((MainActivity) context).replaceFragment(new EventChangeFragment(new CouponsController(), "CouponsController", true, false));
            }
        } else {
            ifViewAttached(view -> {
                view.makeToast("Brak przyznanych kuponów");
            });
        }
    }

    /**
     * Sends the typed code with the device id and campaign id; on success it makes the same local
     * update as addStamp and also shows a confirmation toast.
     */
    public void enterNumber(Context context, String manualCode) {

        ApiInterface apiInterface = AuthService.createService(ApiInterface.class);
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        jsonObject.add("id", new Gson().toJsonTree(campaignId));
        jsonObject.add("code", new Gson().toJsonTree(manualCode));
        // Cleared before sending so that, while this request is pending or if it fails,
        // openGrantedCoupons does not act on the coupons of an earlier add.
        addResponse = null;
        retrofit2.Call<AddStampResponse> call = apiInterface.addStampByCode(jsonObject);
        call.enqueue(new Callback<AddStampResponse>() {
            @Override
            public void onResponse(Call<AddStampResponse> call, Response<AddStampResponse> response) {
                addResponse = response.body();
                if (addResponse != null && addResponse.getResponse()!=null) {
                    // The error flag arrives as a string; only "true", in any letter case, counts
                    // as an error, and then the server's status text is shown.
                    if (Boolean.parseBoolean(addResponse.getResponse().getError())) {
                        ifViewAttached(view -> {
                            view.makeToast(addResponse.getResponse().getStatus());
                        });
                    } else {
                        // The collected count is raised by one locally and written back as a
                        // string; rebuilding the list then moves the scannable item one place on,
                        // e.g. 2 of 5 becomes 3 of 5 with the scannable item at position 4.
                        mainCampaign.setStampCollected(Integer.toString(mainCampaign.getStampCollected() + 1));
                        ifViewAttached(view -> view.makeToast("Dodane pieczątkę"));
                        initStamps(context);
                        // Once the card is full and the add granted at least one coupon, the
                        // bottom button is relabelled to invite collecting it.
                        if(mainCampaign.getStampCollected()==mainCampaign.getStampAmount()){
                            if(addResponse.getCouponsList() != null) {
                                if (addResponse.getCouponsList().size() > 0) {
                                    changeBottomButton("ODBIERZ KUPON");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddStampResponse> call, Throwable t) {
                Log.e("Error", "failure while adding stamp");
            }
        });
    }

    public void changeBottomButton(String text) {
        ifViewAttached(view -> view.setBottomBtnText(text));
    }

    /**
     * Same as enterNumber but without a code and without clearing addResponse first. getResponse()
     * is checked for null here as in enterNumber.
     */
    public void addStamp(final Context context) {
        ApiInterface apiInterface = AuthService.createService(ApiInterface.class);
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        jsonObject.add("id", new Gson().toJsonTree(campaignId));

        retrofit2.Call<AddStampResponse> call = apiInterface.addStamp(jsonObject);
        call.enqueue(new Callback<AddStampResponse>() {
            @Override
            public void onResponse(Call<AddStampResponse> call, Response<AddStampResponse> response) {
                // A null body leaves addResponse null, so a later openGrantedCoupons shows its
                // toast.
                addResponse = response.body();
                if (addResponse != null && addResponse.getResponse() != null) {
                    if (Boolean.parseBoolean(addResponse.getResponse().getError())) { //jesli jest error
                        ifViewAttached(view -> {
                            view.makeToast(addResponse.getResponse().getStatus());
                        });
                    } else {
                        mainCampaign.setStampCollected(Integer.toString(mainCampaign.getStampCollected() + 1)); //po udanej transakcji nalezy zwiekszyć mCollected
                        initStamps(context);
                        if(mainCampaign.getStampCollected()==mainCampaign.getStampAmount()){
                            if(addResponse.getCouponsList() != null) {
                                if (addResponse.getCouponsList().size() > 0) {
                                    if (addResponse.getCouponsList().size() > 0) {
                                        changeBottomButton("ODBIERZ KUPON");
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override // żadanie sie nie powiodło...
            public void onFailure(Call<AddStampResponse> call, Throwable t) {
                Log.e("Error", "failure while adding stamp");
            }
        });
    }

    /***
     * Change Empty listener to scan listener
     *
     */
    private void changeStamp(final Context context) {
        if(stampsList.size() < mainCampaign.getStampCollected() -1){
            ifViewAttached(view -> view.makeToast("Database error"));
        }else {
            stampsList.get(mainCampaign.getStampCollected() - 1).changeType(2, context);
            stampsList.get(mainCampaign.getStampCollected() - 1).setOnClickListener(null);

            if ((mainCampaign.getStampCollected() < mainCampaign.getStampAmount())) {
                stampsList.get(mainCampaign.getStampCollected()).changeType(3, context);
                stampsList.get(mainCampaign.getStampCollected()).setOnClickListener(v -> scanStamp());
            }
        }
    }

    /***
     * Getters and setters
     **/

    public List<Stamp> getStampsList() {
        return stampsList;
    }

    /**
     * Replaces the list reference; later calls to initStamps clear and refill the new list.
     */
    public void setStampsList(List<Stamp> list) {
        stampsList = list;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(Integer aInteger) {
        campaignId = aInteger;
    }

    public Campaign getMainCampaign() {
        return mainCampaign;
    }

    public void setMainCampaign(Campaign mainCampaign) {
        this.mainCampaign = mainCampaign;
    }
}
