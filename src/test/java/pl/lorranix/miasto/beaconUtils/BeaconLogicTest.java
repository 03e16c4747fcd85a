package pl.lorranix.miasto.beaconUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import devicestandins.BluetoothBeacons;
import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.ControllerExhibitionDetail;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.controllers.ControllerQuiz;
import pl.lorranix.miasto.controllers.ControllerQuizIntro;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;

/**
 * Dynamic beacon tour (job 21): with the tour on, the nearest known beacon opens its content (major 2: exhibit, minor:
 * the exhibit's beacon field) and the "next beacon" bar offers the other one seen; majors 1, 3 and 4 open a tour, a
 * quiz and a coupon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BeaconLogicTest {

    private static final String UUID = "6e1c3f2a-8b4d-4c1e-9f0a-2b7d5c9e1a34";

    private static boolean shows(MainActivity main, String text) {
        return AppHost.top(main) instanceof ControllerExhibitionDetail && AppHost.texts(AppHost.top(main).getView()).contains(text);
    }

    /** The toolbar's beacon tour item, tapped. */
    private static void toggleTour(MainActivity main) {
        Menu menu = main.getToolbar().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.dynamic_tour).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        AppHost.pump(200);
    }

    private static Beacon beacon(String major, String minor, int rssi) {
        return new Beacon.Builder().setId1(UUID).setId2(major).setId3(minor).setRssi(rssi).setTxPower(-59).build();
    }

    /** The app on a device with Bluetooth LE and its permissions, the beacon tour switched on. */
    private static MainActivity tourOn() throws Exception {
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppHost.mainScreen();
        toggleTour(main);
        return main;
    }

    /** Two scan cycles by one beacon: it is ranged, then its region entered (and left on the next one's cycle). */
    private static void stayBy(MainActivity main, Beacon beacon) {
        BluetoothBeacons.scanCycle(main, Arrays.asList(beacon));
        BluetoothBeacons.scanCycle(main, Arrays.asList(beacon));
    }

    @Test
    public void nearestExhibitBeaconOpensItsExhibitAndTheBarOffersTheNext() throws Exception {
        // distance from signal strength, as the library's scanner gives it (log-distance path loss)
        Beacon.setDistanceCalculator((txPower, rssi) -> Math.pow(10, (txPower - rssi) / 20.0));
        MainActivity main = tourOn();

        // exhibit beacons 11 (Ratusz, near) and 12 (Pręgierz, farther)
        BluetoothBeacons.scanCycle(main, Arrays.asList(beacon("2", "12", -85), beacon("2", "11", -60)));
        assertTrue(AppHost.pumpUntil(() -> shows(main, "Ratusz"), 20000));
        View bar = main.findViewById(R.id.beacon_next_container);
        assertTrue(AppHost.pumpUntil(() -> bar.getVisibility() == View.VISIBLE, 5000));
        assertEquals(Arrays.asList("Next", " (1)"), AppHost.texts(bar));

        bar.performClick();
        assertTrue(AppHost.pumpUntil(() -> shows(main, "Pręgierz"), 20000));
        toggleTour(main);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void majorsOneThreeAndFourOpenTourQuizAndCoupon() throws Exception {
        MainActivity main = tourOn();

        // walking from beacon to beacon: quiz 81, coupon 21, tour 1 (its sub-tour Rynek listed)
        stayBy(main, beacon("3", "81", -60));
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerQuizIntro && AppHost.texts(AppHost.top(main).getView()).contains("Quiz o ratuszu"), 20000));
        stayBy(main, beacon("4", "21", -60));
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof CouponDetailsController && AppHost.texts(AppHost.top(main).getView()).contains("Kawa w ratuszu"), 20000));
        stayBy(main, beacon("1", "1", -60));
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerNested && AppHost.texts(AppHost.top(main).getView()).contains("Rynek"), 20000));
        toggleTour(main);
    }

    @Test
    public void aQuizInProgressStaysWhenAnExhibitBeaconComesNearest() throws Exception {
        MainActivity main = tourOn();
        stayBy(main, beacon("3", "81", -60));
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.quiz_intro_start) != null, 20000));
        main.findViewById(R.id.quiz_intro_start).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerQuiz, 10000));

        stayBy(main, beacon("2", "11", -50));
        AppHost.pumpUntil(() -> shows(main, "Ratusz"), 5000);
        assertTrue(AppHost.top(main) instanceof ControllerQuiz);
        toggleTour(main);
    }
}
