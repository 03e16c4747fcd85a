/*
 * Application subclass that, on creation, starts crash reporting and Joda-Time, prepares
 * CalendarView months, loads user preferences, optionally starts the beacon SDK, and opens the
 * local database. It also lazily provides an analytics tracker. User preferences go into a static
 * field during onApplicationCreated and are read back through getUserPreferences. Both the SDK
 * start and the tracker depend on that step having already run. The SDK, its background detector
 * and the advertising-id lookup are set up only when the stored app info carries a non-empty key.
 */
package pl.lorranix.miasto.application;

import android.util.Log;

import cloud.priravo.BackgroundDetector;
import cloud.priravo.ProxiCloudSdk;
import cloud.priravo.ProxiCloudSdkEventListener;
import cloud.priravo.sdk.resolver.BeaconEvent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import net.danlew.android.joda.JodaTimeAndroid;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.database.models.Coupon;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Film;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.database.models.Notification;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Plan;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.database.models.QuizQuestion;
import pl.lorranix.miasto.database.models.Subpage;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.database.models.TourExhibitJoin;
import pl.lorranix.miasto.database.updater.DatabaseUpdater;
import pl.lorranix.miasto.qblib.application.BaseApplication;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.CalendarView;
import pl.lorranix.miasto.utils.UserPreferences;

public class ThisApplication extends BaseApplication {
    private static final String TAG = ThisApplication.class.getSimpleName();
    public static final String ANALYTICS_KEY = "ANALYTICS_KEY";
    /**
     * Created by the first getDefaultTracker call that finds an analytics id, and stays null until
     * then.
     */
    private Tracker mTracker;
    /**
     * Static so getUserPreferences works without an instance; it is null until
     * onApplicationCreated assigns it.
     */
    private static UserPreferences userPreferences;
    /**
     * This field and sdk stay null when the app info has no SDK key.
     */
    private BackgroundDetector detector;
    private ProxiCloudSdk sdk;

    @Override
    public void onApplicationCreated() {
        Fabric.with(this, new Crashlytics());
        JodaTimeAndroid.init(this);

        CalendarView.initMonths(this);

        // Must run before startSensorbergIfKeyExist, which reads the app info through
        // getUserPreferences and would otherwise get null.
        userPreferences = new UserPreferences(getApplicationContext());
        startSensorbergIfKeyExist();

        Directories directories = Directories.getInstance(getApplicationContext());

        if (!directories.isInitialized()) {
            directories.setInitialized();
        }

        // The file name is the app_name string followed by 1, so an app name of Miasto gives
        // Miasto1.db. It is passed with DatabaseUpdater, the value 7 and the thirteen model
        // classes to store.
        SmartDatabase.initDatabase(getApplicationContext(),
                String.format("%s.db", getString(R.string.app_name) + "1"),
                DatabaseUpdater.class,
                7,
                new Class[]{
                        Coupon.class,
                        Event.class,
                        Exhibit.class,
                        Film.class,
                        News.class,
                        Notification.class,
                        Picture.class,
                        Plan.class,
                        Subpage.class,
                        Tour.class,
                        TourExhibitJoin.class,
                        Quiz.class,
                        QuizQuestion.class});

        SmartDatabase.dump();
    }

    @Override
    public void onApplicationDestroyed() {

    }

    /**
     * Looks up the device advertising id on a new thread, because the Play services lookup blocks
     * and must not run on the main thread, then hands the id to the SDK. Needs sdk to be assigned
     * first. Each failure is only logged, which leaves the SDK without an identifier.
     */
    private void setSensorbergAdvertiserId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    sdk.setAdvertisingIdentifier(info.getId());
                } catch (IOException e) {
                    Log.e(TAG, "Could not fetch advertising id", e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e(TAG, "Could not fetch advertising id, Google Play Service not available", e);
                } catch (GooglePlayServicesRepairableException e) {
                    Log.e(TAG, "Could not fetch advertising id, Google Play Service need repairing", e);
                } catch (Exception e) {
                    Log.e(TAG, "Could not fetch advertising id", e);
                }
            }
        }).start();
    }

    /**
     * Builds the SDK from the key in stored app info, then wires up its event listener, background
     * detector and advertising id. With a null or empty key nothing happens and sdk stays null.
     * Needs userPreferences to be set already. Calling it again builds a new SDK and registers
     * another detector.
     */
    public void startSensorbergIfKeyExist(){
        AppInfo appInfo = getUserPreferences().getAppInfo();
        if (appInfo.sensorberg != null && !appInfo.sensorberg.isEmpty()) {
            sdk = new ProxiCloudSdk(this, appInfo.sensorberg);
            sdk.sendLocationFlagToReceiver(107);
            sdk.registerEventListener(new ProxiCloudSdkEventListener() {
                @Override
                public void presentBeaconEvent(BeaconEvent beaconEvent) {
                    // Each beacon event from the SDK is logged under the beaconevent tag.
                    Log.i("beaconevent", beaconEvent.getBeaconId().toString());
                    beaconEvent.getAction();
                }
            });
            detector = new BackgroundDetector(sdk);
            // The detector receives this application's activity lifecycle callbacks.
            registerActivityLifecycleCallbacks(detector);
            setSensorbergAdvertiserId();
        }
    }

    public static UserPreferences getUserPreferences() {
        return userPreferences;
    }

    /**
     * Synchronized so concurrent first callers share one lazily built tracker. Returns null while
     * the app info has no analytics id. Once built, the same tracker is returned even if the app
     * info later changes.
     */
    synchronized public Tracker getDefaultTracker() {
        AppInfo appInfo = getUserPreferences().getAppInfo();
        if (mTracker == null && appInfo.googleAnalytics != null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(appInfo.googleAnalytics);
            mTracker.setAppId(appInfo.googleAnalytivsAppId);
        }
        return mTracker;
    }
}
