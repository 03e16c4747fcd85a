/*
 * Reacts to beacon detections and taps by opening the screen for the matching exhibit, tour, quiz
 * or coupon, and keeps the view told about beacons still waiting. The caller passes in two shared
 * sets: the queue of currently detected beacons and the beacons already handled. addBeacons
 * replaces the queue with the latest scan. addSeenBeacon handles one beacon, marks it seen, prunes
 * the queue and points the view at the next unseen beacon or dismisses that hint. loginToApp
 * separately sends two device identifiers to the API and only logs errors.
 */
package pl.lorranix.miasto.activities.main;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pl.lorranix.miasto.QRTagConfiguration;
import pl.lorranix.miasto.beaconUtils.BeaconDetails;
import pl.lorranix.miasto.controllers.ControllerExhibitionDetail;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.controllers.ControllerQuizIntro;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.database.models.Coupon;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.fetching.objects.BasicResponse;
import pl.lorranix.miasto.utils.Container;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter implements MainMvpPresenter {
    private MainMvpView mainView;
    /**
     * Beacons already handled; entries stay until resetBeacons, so each beacon opens its screen at
     * most once per reset.
     */
    private Set<BeaconDetails> seenBeacons;
    /**
     * Latest scan result; seen beacons are pruned from it lazily, and its first remaining element
     * is offered to the view as the next beacon.
     */
    private Set<BeaconDetails> beaconsQueue;
    /**
     * When false, an automatic (non-tap) detection is ignored unless the queue holds exactly one
     * beacon; it becomes false after a handled beacon leaves others queued.
     */
    private boolean firstMulti = true;
    /**
     * Guards the queue replacement and the prune-and-notify step, in addition to the synchronized
     * methods.
     */
    private final Object lock = new Object();

    public MainPresenter(MainMvpView view, Set<BeaconDetails> seenBeacons, Set<BeaconDetails> beaconsSize) {
        this.mainView = view;
        this.seenBeacons = seenBeacons;
        this.beaconsQueue = beaconsSize;
    }

    @Override
    public void detachView() {
    }

    @Override
    public void loginToApp(Context context) {
        ApiInterface service = AuthService.createService(ApiInterface.class);
        JsonObject jsonObject = new JsonObject();
        // Both identifiers come from the Container bound to the view's context; only the second
        // lookup uses the context argument.
        jsonObject.add("uuid", new Gson().toJsonTree(Container.getContainer(mainView.getContext()).getAndroidId()));
        jsonObject.add("android_id", new Gson().toJsonTree(Container.getContainer(mainView.getContext()).getAdvertisingId(context)));

        Call<BasicResponse> loginCall = service.login(jsonObject);
        // The call runs asynchronously and its outcome never changes presenter state.
        loginCall.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                // Only the body's error text is logged; a response without a body or error text is ignored.
                if (response.body() != null && response.body().getError() != null)
                    Log.e("Login", response.body().getError());
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("Login", t.getMessage());
            }
        });
    }

    @Override
    public void resetBeacons() {
        // Clearing both sets and re-arming firstMulti lets the next automatic detection through
        // whatever the queue size.
        beaconsQueue.clear();
        seenBeacons.clear();
        firstMulti = true;
    }

    @Override
    public synchronized void addBeacons(List<BeaconDetails> beaconState) {
        synchronized (lock) {
            // The queue is replaced wholesale; seen beacons are not filtered here but at the prune
            // steps in addSeenBeacon and getBeaconsSizeToSeen.
            beaconsQueue.clear();
            beaconsQueue.addAll(beaconState);
            mainView.updateNextBeaconsSize();
        }
    }

    @Override
    public synchronized void addSeenBeacon(BeaconDetails beacon, boolean singlePress) {
        // An already seen beacon is ignored completely: no vibration, no navigation, no view
        // update.
        if (!seenBeacons.contains(beacon)) {
            if (!singlePress) {
                // Example: after handling A with queue {A, B, C}, the queue becomes {B, C} and
                // firstMulti is false, so an automatic detection of C returns here; once a scan
                // leaves the queue at size 1 it passes.
                if (!firstMulti && beaconsQueue.size() != 1) {
                    return;
                }

                firstMulti = true;
            }

            // The beacon's id2 selects the content kind and its id3, converted to a Long, is the
            // database key for the lookup.
            if (beacon.getId2().equals(QRTagConfiguration.BEACON_EXHIBIT_MAJOR_ID)) {
                Exhibit exhibit = DatabaseUtils.getExhibitByBeaconId(Long.valueOf(beacon.getId3()));
                if (exhibit != null) {
                    vibrate();
                    pl.lorranix.miasto.utils.Tools.changeFragmentAndDownloadFilesIfShould(mainView.getContext(), new ControllerExhibitionDetail().setExhibitionId(exhibit.getID()),
                            "ControllerExhibitionDetail", exhibit.getID(), pl.lorranix.miasto.utils.Tools.downloadPictureType.exhibitContent, true, true);
                }
            } else if (beacon.getId2().equals(QRTagConfiguration.BEACON_TOUR_MAJOR_ID)) {
                Tour tour = DatabaseUtils.getTourByBeaconId(Long.valueOf(beacon.getId3()));
                if (tour != null) {
                    vibrate();
                    pl.lorranix.miasto.utils.Tools.changeFragmentAndDownloadFilesIfShould(mainView.getContext(), new ControllerNested().setParentId(tour.getID()), "ControllerExhibits",
                            tour.getID(), pl.lorranix.miasto.utils.Tools.downloadPictureType.allExhibitsByTourId, true, true);
                }
            } else if (beacon.getId2().equals(QRTagConfiguration.BEACON_QUIZ_MAJOR_ID)) {
                Quiz quiz = DatabaseUtils.getQuizByBeaconId(Long.valueOf(beacon.getId3()));
                if (quiz != null) {
                    vibrate();
                    pl.lorranix.miasto.utils.Tools.changeFragmentAndDownloadFilesIfShould(mainView.getContext(), new ControllerQuizIntro().setQuizId(quiz.getID()),
                            "ControllerQuizzes", quiz.getID(), pl.lorranix.miasto.utils.Tools.downloadPictureType.quizContent, true, true);
                }
            } else if (beacon.getId2().equals(QRTagConfiguration.BEACON_COUPON_MAJOR_ID)) {
                Coupon coupon = DatabaseUtils.getCouponByBeaconId(Long.valueOf(beacon.getId3()));
                if (coupon != null) {
                    vibrate();
                    pl.lorranix.miasto.utils.Tools.changeFragmentAndDownloadFilesIfShould(mainView.getContext(), new CouponDetailsController().setCouponId(coupon.getID()),
                            "ControllerCouponDetail", coupon.getID(), pl.lorranix.miasto.utils.Tools.downloadPictureType.coupons, true, true);
                }
            }

            // Marked seen even when no record matched or the id2 was unknown, so such a beacon is
            // not looked up again.
            seenBeacons.add(beacon);
            synchronized (lock) {
                // The first element is taken from a copy of the set, so which beacon counts as
                // next follows the set's iteration order.
                beaconsQueue.removeAll(seenBeacons);
                if (beaconsQueue.size() > 0) {
                    mainView.setNextBeacon(new ArrayList<>(this.beaconsQueue).get(0), this.beaconsQueue.size());
                    firstMulti = false;
                } else
                    mainView.dismissNextBeacon();
            }
        }
    }

    @Override
    public int getBeaconsSizeToSeen() {
        // Prunes the shared queue as a side effect, so the count excludes seen beacons; unlike
        // addBeacons, this step does not take the lock.
        beaconsQueue.removeAll(seenBeacons);
        return beaconsQueue.size();
    }

    /**
     * Runs only when a record was found: hides the floating buttons, then vibrates for 300 ms.
     */
    private void vibrate() {
        mainView.hideFabs();
        Vibrator v = (Vibrator) mainView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300);
    }

    @Override
    public void onBeaconClick(BeaconDetails beaconDetails) {
        // A tap counts as a single press, so it skips the firstMulti gate but is still ignored for
        // an already seen beacon.
        addSeenBeacon(beaconDetails, true);
    }
}
