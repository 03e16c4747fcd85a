/*
 * Robolectric test of the QR scanner, opened three ways: a menu entry on the current screen, the
 * first drawer item and the pinQR button. A shadow of BarcodeDetector reports itself operational
 * and records the detector the scanner built. VisionBarcodeDetection then feeds decoded values to
 * that detector. An unknown code shows a not-found toast and leaves the scanner open for another
 * code. An exhibit number opens the exhibit, a quiz_ code opens the quiz intro and a stamp_ code
 * adds a stamp at the server.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

import devicestandins.VisionBarcodeDetection;
import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.stamps.StampsTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ControllerQrScanTest.OperationalBarcodeDetector.class)
public class ControllerQrScanTest {

    /** The device's barcode detector: operational; remembers the detector the scanner built. */
    @Implements(BarcodeDetector.class)
    public static class OperationalBarcodeDetector {
        /**
         * Static so that the test, which never holds the shadow instance, can reach the detector;
         * scan resets it before each opening.
         */
        public static BarcodeDetector detector;
        @RealObject
        BarcodeDetector real;

        @Implementation
        protected boolean isOperational() {
            // Capturing the real detector here ties the recorded instance to the moment the
            // scanner checks the detector, which scan waits for.
            detector = real;
            return true;
        }
    }

    /** Opens the scanner as the opener does and shows it the code. */
    private static void scan(MainActivity main, Runnable opener, String value) throws Exception {
        // Cleared first so the wait below only succeeds on the detector of this newly opened
        // scanner, not one kept from an earlier scan.
        OperationalBarcodeDetector.detector = null;
        opener.run();
        // Both the scanner on top and a captured detector are required, since decoding before the
        // detector exists would have nowhere to go.
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerQrScan && OperationalBarcodeDetector.detector != null, 10000));
        VisionBarcodeDetection.decoded(OperationalBarcodeDetector.detector, value);
    }

    @Test
    public void scannedCodesOpenExhibitQuizAndAddStamp() throws Exception {
        MainActivity main = AppHost.mainScreen();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);

        scan(main, () -> AppHost.tap(AppHost.top(main).getView(), main.getString(R.string.menu_text_qr)), "99");
        assertEquals(main.getString(R.string.qr_scanner_not_found_id), ShadowToast.getTextOfLatestToast());
        // The second code goes to the same detector, because after the not-found toast the scanner
        // is still the one on screen.
        VisionBarcodeDetection.decoded(OperationalBarcodeDetector.detector, "12");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerExhibitionDetail, 10000));
        assertTrue(AppHost.texts(AppHost.top(main).getView()).contains("Pręgierz"));

        scan(main, main.findViewById(R.id.left_drawer_item_1)::performClick, "quiz_81");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerQuizIntro, 10000));
        assertTrue(AppHost.texts(AppHost.top(main).getView()).contains("Quiz o ratuszu"));

        scan(main, main.findViewById(R.id.pinQR)::performClick, "stamp_WIEZA1");
        // StampsTest.serverCollected counts stamps at the server for this device; a count of 1
        // shows the stamp code was sent.
        assertTrue(AppHost.pumpUntil(() -> StampsTest.serverCollected(main) == 1, 10000));
    }
}
