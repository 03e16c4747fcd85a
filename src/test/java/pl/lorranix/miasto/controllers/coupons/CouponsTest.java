/*
 * Robolectric tests of the coupons list behind the ninth drawer item, against the JSON API the app
 * uses. The first test opens a coupon and confirms its use in the UsedDialog fragment. It reads
 * the EAN both as text and by decoding the drawn barcode with ZXing. Back on the list, the used
 * coupon stays until five minutes of main-looper time pass. The server's list for the device is
 * then empty. The second test first uses the coupon up at the server, so the app's request is
 * refused: a toast appears, no code is shown and nothing is recorded as used. post calls the API
 * directly with the device's Android id.
 */
package pl.lorranix.miasto.controllers.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.utils.Container;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void couponFromDrawerIsRedeemedWithItsEanAndCountsDownOnTheList() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_9).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Kawa w ratuszu"), 10000));
        // the campaign's coupon is not the device's until its stamp card fills
        assertFalse(AppHost.shows(main, "Bilet do wieży"));
        // The expiry shown is today plus 60 days in dd.MM.yyyy form, so the expected string is
        // built from the current date at run time.
        assertTrue(AppHost.shows(main, "Valid until " + LocalDate.now().plusDays(60).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))));

        // coupon_container is the first match in the view tree, which is the "Kawa w ratuszu"
        // coupon shown above.
        main.findViewById(R.id.coupon_container).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.coupon_text_description) != null
                && text(main, R.id.coupon_text_description).contains("Rabat na kawę"), 10000));
        assertEquals("Kawa w ratuszu", text(main, R.id.coupon_text_title));
        assertEquals("20 %", text(main, R.id.coupon_text_discount));
        use(main);
        // The EAN view becomes visible only after the use is confirmed, so the test polls for it
        // rather than reading it at once.
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.coupon_discover_ean).getVisibility() == View.VISIBLE, 10000));
        assertEquals("5901234123457", text(main, R.id.coupon_discover_ean_text));
        // Decoding the bitmap checks that the drawn bars encode the number, not only the label
        // beside them.
        assertEquals("5901234123457", barcode(main));

        // back on the list the used coupon stays for its 5 minutes; opened again it only shows its code
        main.onBackPressed();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Kawa w ratuszu"), 10000));
        main.findViewById(R.id.coupon_container).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.coupon_discover_ean) != null
                && main.findViewById(R.id.coupon_discover_ean).getVisibility() == View.VISIBLE, 10000));
        assertEquals("5901234123457", barcode(main));
        // A coupon already used shows its code without the use button.
        assertEquals(View.GONE, main.findViewById(R.id.coupon_text_discover).getVisibility());
        main.onBackPressed();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Kawa w ratuszu"), 10000));
        // Advancing the main looper by five minutes lets the list drop the used coupon without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(AppHost.pumpUntil(() -> !AppHost.shows(main, "Kawa w ratuszu"), 5000));

        // the server kept the use: the device's list there no longer has the coupon
        assertEquals("[]", post("coupons/list", "{\"uuid\":\"" + Container.getContainer(main).getAndroidId() + "\",\"lang\":\"pl\"}"));
    }

    @Test
    public void couponTheServerRefusesShowsItsAnswerAndNoCode() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_9).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Kawa w ratuszu"), 10000));
        main.findViewById(R.id.coupon_container).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.coupon_text_discover) != null, 10000));
        // the coupon is used up at the server (another device of the person's) before this one asks
        post("coupons/usage", "{\"uuid\":\"" + Container.getContainer(main).getAndroidId() + "\",\"coupon_id\":21}");
        use(main);
        // The toast carries the refusal text, and it is polled because the answer arrives
        // asynchronously.
        assertTrue(AppHost.pumpUntil(() -> "Kupon jest niedostępny".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(main.findViewById(R.id.coupon_discover_ean).getVisibility() != View.VISIBLE);
        // A refused use must not be stored on the device as a used coupon.
        assertTrue(Container.getContainer(main).getUsedCoupons().isEmpty());
    }

    /** Taps the coupon's use button and confirms in the dialog. */
    private static void use(MainActivity main) {
        // The use button opens a confirmation dialog; it is found by its fragment tag and
        // confirmed with its order button.
        main.findViewById(R.id.coupon_text_discover).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.getFragmentManager().findFragmentByTag("UsedDialog") != null, 5000));
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("UsedDialog")).getDialog()
                .findViewById(R.id.used_dialog_order).performClick();
    }

    /** Asks the JSON API as the app does (through the JVM's proxy setting). */
    private static String post(String path, String json) throws Exception {
        // The URL is the API base for id 1 plus the given path, matching the endpoints the app
        // calls.
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.city-guide.example/id/1/" + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the JSON body written below.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The body is written before getInputStream, which sends the request; an error status
        // makes it throw, failing the test.
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Reads the EAN image back as a scanner does: the drawn bars on the image view's white, with white around it. */
    private static String barcode(MainActivity main) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.coupon_discover_ean)).getDrawable()).getBitmap();
        // A 100 px margin of white is added on the left and right, because the barcode reader
        // needs a quiet zone around the bars.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), margin = 100;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The padded image is 2 * margin wider than the bitmap and the same height, and starts all
        // white.
        int[] seen = new int[(w + 2 * margin) * h];
        Arrays.fill(seen, 0xFFFFFFFF);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Any pixel with nonzero alpha becomes black and fully transparent ones white,
                // shifted right by the margin; for example pixel x=0, y=1 lands at index (w + 200)
                // + 100.
                seen[y * (w + 2 * margin) + margin + x] = (pixels[y * w + x] >>> 24) != 0 ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        RGBLuminanceSource source = new RGBLuminanceSource(w + 2 * margin, h, seen);
        // HybridBinarizer turns the luminance into black and white, and MultiFormatReader tries
        // its formats; if no barcode is found it throws, failing the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
