/*
 * Singleton that ranges all beacons sharing the configured UUID and keeps the latest distance for
 * each one. During a dynamic tour it picks the nearest beacon that maps to an exhibit, tour, quiz
 * or coupon record and announces it on the event bus. Range callbacks fill beaconsMap and register
 * a per-beacon region whose exit removes that entry again. The tour only finds beacons once
 * initializeBeacons has bound the scanner and stored the context used for activity launches. A
 * timer posts a selection pass to the main thread at a fixed period, and stopDynamicTour cancels
 * it, clears the map and unbinds.
 */
package pl.lorranix.miasto.beaconUtils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

import pl.lorranix.miasto.QRTagConfiguration;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.beaconUtils.events.EventNewBeacon;
import pl.lorranix.miasto.beaconUtils.events.EventNewBeaconsAppear;
import pl.lorranix.miasto.controllers.ControllerQuiz;
import pl.lorranix.miasto.controllers.ControllerQuizScore;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.DynamicDownloadUtils;
import pl.lorranix.miasto.utils.Tools;

public class BeaconLogic {

    private static final String TAG = BeaconLogic.class.getSimpleName();

    private BeaconApi beaconApi;
    private Context context;

    /**
     * Keyed by id2 + "#" + id3, so id2 3 and id3 15 give "3#15". A concurrent map lets the
     * selection pass copy the values while range and exit callbacks add and remove entries.
     */
    private ConcurrentHashMap<String, BeaconDetails> beaconsMap = new ConcurrentHashMap<>();

    private Handler handler;
    private TimerTask timerTask;
    private Timer timer;
    private Runnable beaconRunnable;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BeaconLogic instance;
    /**
     * True between startDynamicTour and stopDynamicTour.
     */
    private boolean isDynamicTourTurnedOn = false;
    /**
     * Set true only after the timer is scheduled, and cleared by stopDynamicTour.
     */
    private boolean shouldStartDynamicTour = false; // whether the closest beacon found should be acted upon


    private BeaconLogic() {

    }

    public static BeaconLogic getInstance() {
        if (instance == null)
            instance = new BeaconLogic();
        return instance;
    }

    public boolean getIsDynamicTourTurnedOn(){
        return isDynamicTourTurnedOn;
    }


    /**
     * Stores the context for later activity launches, creates the screen-bright wake lock used
     * during the tour, and starts ranging the region named MY_BEACONS. Returns this for chaining.
     * Calling it again replaces beaconApi and the wake lock.
     */
    public BeaconLogic initializeBeacons(final Context context) {

        this.context = context;
        PowerManager powerManager = (PowerManager) context.getSystemService(MainActivity.POWER_SERVICE);
        // Not acquired here; only preventFromSleep acquires or releases it.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "dynamic_tour");

        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();

        beaconApi = new BeaconApi(context);

        OnBeaconChangeState onBeaconChangeState = new OnBeaconChangeState() {
            @Override
            public void onBeaconChangeState(Region region, BeaconState state) {
                // Only the per-beacon regions carry an id3, so the UUID-wide region never reaches
                // this removal. On exit the entry is dropped and its region unwatched, and the
                // next ranging of that beacon re-adds it with a fresh region.
                if (region.getId3() != null && state == BeaconState.INVISIBLE) {
                    beaconsMap.remove(region.getId2().toString() + "#" + region.getId3().toString());
                    beaconApi.stopWatchingBeacons(region);
                    beaconApi.unbind();
                    beaconApi.bind();
                }
            }

            @Override
            public void onDetermineState(Region region, BeaconState state) {
            }
        };

        // id2 and id3 are null, so every beacon with this UUID is reported to the range callback.
        beaconApi.watchBeacons("MY_BEACONS", Identifier.parse(appInfo.beaconUUID), null, null, null,
                new OnBeaconRangeChange() {
                    @Override
                    public void onBeaconRangeChange(Collection<Beacon> beacons, Region region) {

                        for (Beacon beacon : beacons) {
                            // Uses the same id2#id3 key that the exit callback removes.
                            BeaconDetails beaconDetails = beaconsMap.get(beacon.getId2().toString() + "#" + beacon.getId3().toString());

                            // On a first sighting the beacon gets its own exact id1/id2/id3
                            // region, named by the beacon's string form, with onBeaconChangeState
                            // as its callback. That region is registered between unbind and bind.
                            if (beaconDetails == null) { //if not in map, then
                                Log.e(TAG, "onBeaconChangeState: ADDING id= " + beacon.getId3() );
                                beaconDetails = new BeaconDetails(beacon.getId1().toString(), beacon.getId2().toString(), beacon.getId3().toString());
                                beaconsMap.put(beacon.getId2().toString() + "#" + beacon.getId3().toString(), beaconDetails); //add to map

                                beaconApi.unbind();
                                beaconApi.watchBeacons(beacon.toString(), beacon.getId1(), beacon.getId2(), beacon.getId3(), onBeaconChangeState); //start watching beacons
                                beaconApi.bind();

                            }
                            // Overwritten on each range report, so the map holds the latest
                            // estimate for every beacon seen.
                            beaconDetails.setMeasurement(beacon.getDistance()); //measure distance to beacon
                        }
                    }
                });

        beaconApi.bind(); //start scanning beacons

        return this;
    }

    /**
     * Reads static flags that the quiz controllers own.
     */
    private boolean isQuizActive() {
        return ControllerQuiz.IS_CONTROLLER_QUIZ_ACTIVE || ControllerQuizScore.IS_CONTROLLER_QUIZ_SCORE_ACTIVE;
    }

    /**
     * Below API 21, compares the top task's package with this app's package, ignoring case. From
     * API 21 on, foreground or visible importance counts as foreground. Otherwise the result is
     * whether the keyguard restricts input, so a locked device also counts as foreground and
     * startBeacon launches no activity.
     */
    private boolean isAppInForeground(Context context) {
        boolean isInForeground = true;
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
            isInForeground = foregroundTaskPackageName.toLowerCase().equals(context.getPackageName().toLowerCase());
        } else {
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);
            if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                isInForeground = km.inKeyguardRestrictedInputMode();
            }
        }

        return isInForeground;
    }

    /**
     * Holds the wake lock, calls Tools.setBluetooth(true), and schedules beaconRunnable on the
     * main looper every BEACON_SCAN_SAMPLE_TIME_IN_MS, starting at once. Each call builds a new
     * timer, handler and runnable, so the last-winner memory starts empty again.
     */
    public void startDynamicTour() {
        this.isDynamicTourTurnedOn = true;
        this.preventFromSleep(true);
        Tools.setBluetooth(true);
        this.timer = new Timer();
        this.handler = new Handler(Looper.getMainLooper());

        this.beaconRunnable = new Runnable() {

            // These persist across ticks of this runnable only, and hold the previous winner's
            // ids.
            private String lastBeaconId3 = null;
            private String lastBeaconId2 = null;

            @Override
            public void run() {
                BeaconDetails tmpCloserBeacon = null;
                // A snapshot of the map, so entries added or removed by callbacks do not disturb
                // sorting or iteration.
                List<BeaconDetails> beacons = new ArrayList<>(beaconsMap.values());

                // Ascending distance, nearest first; a pair where either distance is null compares
                // as 1.
                Collections.sort(beacons, (lhs, rhs) -> lhs.getMeasurement() != null && rhs.getMeasurement() != null ? lhs.getMeasurement().compareTo(rhs.getMeasurement()) : 1);

                for (BeaconDetails tmpBeacon : beacons ) {
                    Log.e(TAG, "Beacon details MINOR ID: " + tmpBeacon.getId3() + " MAJOR ID: " + tmpBeacon.getId2() + " shouldBeConsidered: ID1: " + tmpBeacon.getId1() + tmpBeacon.shouldConsider() + " distance: " + tmpBeacon.getMeasurement());
                }



                // Walks from nearest to farthest. It stops at the first beacon that has a
                // distance, whose id2 equals one of the four category ids, and whose numeric id3
                // finds a database record. For example, a beacon at 0.8 m with an unlisted id2 is
                // passed over for an exhibit beacon at 2.5 m that has a matching exhibit.
                // Long.valueOf requires id3 to be numeric.
                for (BeaconDetails tmpBeacon : beacons ) {
                    if (tmpBeacon.shouldConsider()) {
                        if (tmpBeacon.getId2().equals(QRTagConfiguration.BEACON_EXHIBIT_MAJOR_ID)) { //if closer beacon is actually an exhibit, return it
                            if (DatabaseUtils.getExhibitByBeaconId(Long.valueOf(tmpBeacon.getId3())) != null) { //if such beacon is also exist in our database
                                tmpCloserBeacon = tmpBeacon;
                                break;
                            }
                        }

                        if (tmpBeacon.getId2().equals(QRTagConfiguration.BEACON_TOUR_MAJOR_ID)) { //if closer beacon is actually an tour, return it
                            if (DatabaseUtils.getTourByBeaconId(Long.valueOf(tmpBeacon.getId3())) != null) {
                                tmpCloserBeacon = tmpBeacon;
                                break;
                            }
                        }

                        if (tmpBeacon.getId2().equals(QRTagConfiguration.BEACON_QUIZ_MAJOR_ID)) { //if closer beacon is actually an quiz, return it
                            if (DatabaseUtils.getQuizByBeaconId(Long.valueOf(tmpBeacon.getId3())) != null) {
                                tmpCloserBeacon = tmpBeacon;
                                break;
                            }
                        }

                        if (tmpBeacon.getId2().equals(QRTagConfiguration.BEACON_COUPON_MAJOR_ID)) { //if closer beacon is actually an coupon, return it
                            if (DatabaseUtils.getCouponByBeaconId(Long.valueOf(tmpBeacon.getId3())) != null) {
                                tmpCloserBeacon = tmpBeacon;
                                break;
                            }
                        }

                    }
                }

                Log.e(TAG, "                                        ");

                Log.e(TAG, "-----------------------------------------");



                // Also skips when shouldStartDynamicTour is false, which covers the first tick
                // that can run before the flag is set below, while a quiz is on screen, and while
                // the last winner is still the nearest.
                if (tmpCloserBeacon == null || DynamicDownloadUtils.DOWNLOADING_FILES || !shouldStartDynamicTour || isQuizActive()
                        || (tmpCloserBeacon.getId3().equals(lastBeaconId3) && tmpCloserBeacon.getId2().equals(lastBeaconId2))) { //no usable beacon, files are downloading or the tour is muted
                    Log.e(TAG, "Did not found closest beacon that i should consider or downloading files ATM!");
                }else{
                    Log.e(TAG, "-----------------------------------------");

                    Log.e(TAG, "WINNER = beacon details MINOR ID: " + tmpCloserBeacon.getId3() + " MAJOR ID: " + tmpCloserBeacon.getId2() + " shouldBeConsidered: " + tmpCloserBeacon.shouldConsider() + " distance: " + tmpCloserBeacon.getMeasurement());

                    // Each branch passes its own category id as the code, so the code equals the
                    // winner's id2.
                    if (tmpCloserBeacon.getId2().equals(QRTagConfiguration.BEACON_EXHIBIT_MAJOR_ID)) { //if closer beacon is actually an exhibit, return it
                        startBeacon(QRTagConfiguration.BEACON_EXHIBIT_MAJOR_ID, beacons, tmpCloserBeacon);
                    }

                    if (tmpCloserBeacon.getId2().equals(QRTagConfiguration.BEACON_TOUR_MAJOR_ID)) { //if closer beacon is actually an tour, return it
                        startBeacon(QRTagConfiguration.BEACON_TOUR_MAJOR_ID, beacons, tmpCloserBeacon);
                    }

                    if (tmpCloserBeacon.getId2().equals(QRTagConfiguration.BEACON_QUIZ_MAJOR_ID)) { //if closer beacon is actually an quiz, return it
                        startBeacon(QRTagConfiguration.BEACON_QUIZ_MAJOR_ID, beacons, tmpCloserBeacon);
                    }

                    if (tmpCloserBeacon.getId2().equals(QRTagConfiguration.BEACON_COUPON_MAJOR_ID)) { //if closer beacon is actually an coupon, return it
                        startBeacon(QRTagConfiguration.BEACON_COUPON_MAJOR_ID, beacons, tmpCloserBeacon);
                    }

                    // Recorded after every win, so the winner is not posted again while it stays
                    // the nearest.
                    lastBeaconId3 = tmpCloserBeacon.getId3();
                    lastBeaconId2 = tmpCloserBeacon.getId2();
                }
                Log.e(TAG, "-----------------------------------------");
            }
        };

        // The Timer thread only posts the pass to the main looper. Selection, database lookups,
        // event posts and activity launches therefore run on the main thread.
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(beaconRunnable);
            }
        };
        // With fixed-rate scheduling, a delayed run is followed by catch-up runs in quick
        // succession rather than a shifted schedule.
        this.timer.scheduleAtFixedRate(timerTask, 0, QRTagConfiguration.BEACON_SCAN_SAMPLE_TIME_IN_MS);

        shouldStartDynamicTour = true;

    }

    /**
     * Brings MainActivity to the front when the app is not in the foreground. It then posts the
     * whole sorted list first and the winner, tagged with its category code, second. setCode
     * changes the same object held in beaconsMap.
     */
    private void startBeacon(String code, List<BeaconDetails> beacons, BeaconDetails tmpCloserBeacon) {
        if (!isAppInForeground(context)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }

        EventBus.getDefault().post(new EventNewBeaconsAppear(beacons));

        tmpCloserBeacon.setCode(code);
        EventBus.getDefault().post(new EventNewBeacon(tmpCloserBeacon));

    }

    /**
     * Undoes startDynamicTour, stops scanning and forgets every beacon, so a later tour starts
     * from an empty map. The null checks allow calling it before initializeBeacons or
     * startDynamicTour. removeCallbacks drops a pass that was posted but has not yet run.
     */
    public void stopDynamicTour() {
        isDynamicTourTurnedOn = false;
        shouldStartDynamicTour = false;
        this.preventFromSleep(false);

        this.beaconsMap.clear();
        if (beaconApi != null) beaconApi.unbind();
        if (handler != null) handler.removeCallbacks(beaconRunnable);
        if (timerTask != null) timerTask.cancel();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Does nothing before initializeBeacons creates the lock. The isHeld checks keep acquire and
     * release paired, so repeated starts or stops do not stack counts on the reference-counted
     * lock.
     */
    private void preventFromSleep(boolean b) {
        if (mWakeLock == null)
            return;

        if (b) {
            if (!mWakeLock.isHeld()) mWakeLock.acquire();
        } else {
            if (mWakeLock.isHeld()) mWakeLock.release();
        }
    }
}
