/*
 * Covers the stamp card through three ways of adding a stamp: typed codes, a beacon scan cycle and
 * a decoded QR code. Each test first reaches the card through openCard. Progress is checked twice:
 * shownCollected counts the card's cells as the presenter holds them, and serverCollected asks the
 * API directly. Because serverCollected throws only unchecked exceptions, it can run inside the
 * pumpUntil lambdas.
 */
package pl.lorranix.miasto.controllers.stamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import devicestandins.BluetoothBeacons;
import devicestandins.VisionBarcodeDetection;
import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.ControllerQrScan;
import pl.lorranix.miasto.controllers.ControllerQrScanTest.OperationalBarcodeDetector;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.controllers.stamps.details.StampsController;
import pl.lorranix.miasto.controllers.stamps.details.model.Stamp;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.utils.Container;

/**
 * Stamp campaigns (job 17): the list, the card, stamps added by code and by the campaign's beacon, the coupon of a
 * full card. Each test is a new device (AppHost), so its card starts empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StampsTest {

    /** The stamps the card shows as collected (type 2) out of its cells. */
    private static int shownCollected(MainActivity main) {
        int collected = 0;
        // The cast requires a StampsController on top. Call this only after a wait that checks for
        // it, or it throws ClassCastException.
        for (Stamp stamp : ((StampsController) AppHost.top(main)).getPresenter().getStampsList()) {
            // Only type 2 counts, so cells of any other type add nothing.
            collected += stamp.getType() == 2 ? 1 : 0;
        }
        return collected;
    }

    /** Stamps of campaign 1 the server counts for this device. */
    public static int serverCollected(MainActivity main) {
        JsonObject body = new JsonObject();
        // The body names this device by its Android id and asks about campaign id 1 in Polish.
        body.addProperty("uuid", Container.getContainer(main).getAndroidId());
        body.addProperty("lang", "pl");
        body.addProperty("id", 1);
        try {
            // execute() runs the call on the calling thread. The count is the server's own at that
            // moment, independent of what the card has refreshed to show.
            return AuthService.createService(ApiInterface.class).getCampaignDetails(body).execute().body().getStampCollected();
        } catch (IOException e) {
            // The IOException is wrapped unchecked so the method can be called inside a pumpUntil
            // lambda, as the QR test does.
            throw new UncheckedIOException(e);
        }
    }

    /** Drawer item 12, the campaign's row, then the card of 3 stamps. */
    private static MainActivity openCard() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_12).performClick();
        // Both waits use a 20000 limit and are asserted, so a card that doesn't load fails the
        // test here instead of later.
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(main.findViewById(R.id.listView)).contains("Szlak wież"), 20000));
        ((RecyclerView) main.findViewById(R.id.listView)).getChildAt(0).performClick();
        // The card must have its 3 cells before any test counts collected ones.
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof StampsController
                && ((StampsController) AppHost.top(main)).getPresenter().getStampsList().size() == 3, 20000));
        return main;
    }

    /** The card's "add" button opens the scan dialog. */
    private static DialogFragment openScanDialog(MainActivity main) {
        AppHost.top(main).getView().findViewById(R.id.coupon_text_discover).performClick();
        // This wait's result isn't asserted. If the dialog hasn't appeared in time, the lookup
        // below returns null.
        AppHost.pumpUntil(() -> main.getFragmentManager().findFragmentByTag("DialogScan") != null, 5000);
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("DialogScan");
    }

    /**
     * Types the code into the scan dialog and sends it without waiting for the outcome. Each
     * caller pumps for the result it expects.
     */
    private static void enterCode(MainActivity main, String code) {
        DialogFragment dialog = openScanDialog(main);
        ((EditText) dialog.getDialog().findViewById(R.id.scan_dialog_number)).setText(code);
        dialog.getDialog().findViewById(R.id.scan_dialog_send).performClick();
    }

    @Test
    public void codesFillTheCardAndGrantTheCoupon() throws Exception {
        MainActivity main = openCard();
        assertEquals(0, shownCollected(main));

        enterCode(main, "WIEZA1");
        // The stamp must show on the card and also be counted by the server.
        assertTrue(AppHost.pumpUntil(() -> shownCollected(main) == 1, 10000));
        assertEquals(1, serverCollected(main));

        // a code that doesn't exist and one already used are refused with the server's status
        enterCode(main, "NIEMA");
        assertTrue(AppHost.pumpUntil(() -> "Nieprawidłowy kod".equals(ShadowToast.getTextOfLatestToast()), 10000));
        enterCode(main, "WIEZA1");
        assertTrue(AppHost.pumpUntil(() -> "Kod został już wykorzystany".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Neither refusal changed the server's count.
        assertEquals(1, serverCollected(main));

        enterCode(main, "WIEZA2");
        assertTrue(AppHost.pumpUntil(() -> shownCollected(main) == 2, 10000));
        enterCode(main, "WIEZA3");
        // The third stamp fills the 3-cell card, and the dialog tagged CollectedDialog is awaited
        // before the count is checked.
        assertTrue(AppHost.pumpUntil(() -> main.getFragmentManager().findFragmentByTag("CollectedDialog") != null, 10000));
        assertEquals(3, shownCollected(main));
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("CollectedDialog")).getView().performClick();
        // Tapping the dialog's view must open the coupon details showing the coupon's title.
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof CouponDetailsController
                && AppHost.texts(AppHost.top(main).getView()).contains("Bilet do wieży"), 10000));
    }

    @Test
    public void campaignBeaconAddsAStamp() throws Exception {
        // Declared before openCard, so the app starts on a device that reports Bluetooth LE
        // support.
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = openCard();
        // the scan dialog opened and closed twice before: a closed dialog leaves no scanner behind
        for (int closed = 0; closed < 2; closed++) {
            openScanDialog(main).dismiss();
            // Each dismissal is awaited until the fragment is gone, so the next open creates a
            // fresh dialog.
            assertTrue(AppHost.pumpUntil(() -> main.getFragmentManager().findFragmentByTag("DialogScan") == null, 5000));
        }
        // The third dialog stays open while the beacon is seen.
        openScanDialog(main);

        // one pass of the campaign's beacon (major 5, minor 1) adds one stamp
        Beacon beacon = new Beacon.Builder().setId1("6e1c3f2a-8b4d-4c1e-9f0a-2b7d5c9e1a34").setId2("5").setId3("1").setRssi(-60).setTxPower(-59).build();
        // Delivers one scan cycle containing just this beacon to the app.
        BluetoothBeacons.scanCycle(main, Collections.singletonList(beacon));
        assertTrue(AppHost.pumpUntil(() -> shownCollected(main) > 0, 10000));
        // The extra 500 of pumping gives a second stamp from the same pass time to land. The two
        // checks after it then prove exactly one stamp was added.
        AppHost.pump(500);
        assertEquals(1, serverCollected(main));
        assertEquals(1, shownCollected(main));
    }

    @Test
    @Config(shadows = OperationalBarcodeDetector.class)
    public void qrFromTheScanDialogAddsAStamp() throws Exception {
        // Camera permission is granted before the app starts, so the QR scan screen can open.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openCard();
        // Resetting the detector means the wait below passes only once the scan screen has created
        // a new one.
        OperationalBarcodeDetector.detector = null;
        openScanDialog(main).getDialog().findViewById(R.id.scan_dialog_qr).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerQrScan && OperationalBarcodeDetector.detector != null, 10000));

        // Feeds the detector a decoded QR value: the stamp code with a stamp_ prefix.
        VisionBarcodeDetection.decoded(OperationalBarcodeDetector.detector, "stamp_WIEZA1");
        // The server count is polled here because the card isn't on top while the scan screen is.
        assertTrue(AppHost.pumpUntil(() -> serverCollected(main) == 1, 10000));
        main.onBackPressed();
        // After going back, the card must again be on top and show the one stamp.
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof StampsController && shownCollected(main) == 1, 10000));
    }
}
