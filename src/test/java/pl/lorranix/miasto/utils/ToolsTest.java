/*
 * Two tests of media download with downloadMode set to partial. The first marks an exhibit's
 * pictures as not downloaded, points the HTTP proxy at a port with no listener, and checks the
 * exhibit stays closed and unmarked; it then opens the exhibit again once AppHost restarts its
 * server. The second holds the first screen's picture request on a socket the test answers by
 * hand. It checks that a tap on the progress dialog doesn't dismiss it while the download waits.
 */
package pl.lorranix.miasto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.database.models.Picture;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ToolsTest {

    /**
     * Where-clause for the pictures of exhibit 11. It is reused as the base of the narrower
     * queries, which append AND conditions.
     */
    private static final String RATUSZ_PICTURES = "EXHIBIT_ID = 11";

    @Test
    public void perItemDownloadFetchesTheExhibitsMediaBeforeOpeningItAndStaysWhenItFails() throws Exception {
        MainActivity main = AppHost.mainScreen();
        ThisApplication.getUserPreferences().getAppInfo().downloadMode = AppInfo.DownloadMode.partial;
        main.findViewById(R.id.left_drawer_item_4).performClick();
        AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Stare Miasto"), 10000);
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Ratusz"), 10000);
        // All of the exhibit's pictures are marked not downloaded and saved, so opening the
        // exhibit must fetch each of them.
        List<Picture> pictures = Picture.get(Picture.class, RATUSZ_PICTURES);
        for (Picture picture : pictures) {
            picture.setMedia_downloaded(0);
        }
        Picture.saveAll(pictures);

        int closedPort;
        // A ServerSocket on port 0 takes a free port. Closing it at once leaves that port with
        // nothing listening, so requests through the proxy on it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        // The failure must show the contentDownloadFail toast.
        assertTrue(AppHost.pumpUntil(() -> main.getString(R.string.contentDownloadFail).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No sticky viewpager means the exhibit's view was not opened.
        assertNull(main.findViewById(R.id.layout_sticky_viewpager));
        // A failed download leaves every picture unmarked.
        assertEquals(0, Picture.get(Picture.class, RATUSZ_PICTURES + " AND MEDIA_DOWNLOADED = 1").size());

        // AppHost.startServer restores working downloads for the second tap on the same row.
        AppHost.startServer();
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.layout_sticky_viewpager) != null, 10000));
        // After this tap, every picture of exhibit 11 is marked downloaded.
        assertEquals(pictures.size(), Picture.get(Picture.class, RATUSZ_PICTURES + " AND MEDIA_DOWNLOADED = 1").size());
    }

    @Test
    public void firstScreenDownloadIsNotCancelledByATapOnItsDialog() throws Exception {
        AppHost.mainScreen();
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        appInfo.downloadMode = AppInfo.DownloadMode.partial;
        // firstToShow 4 makes the app open straight on that screen; the root checked at the end is
        // a ControllerNested showing Stare Miasto.
        appInfo.firstToShow = 4;
        List<Picture> pictures = Picture.get(Picture.class, "TOUR_ID = 1");
        // Only the first picture of tour 1 is marked missing, so the first screen has one file to
        // fetch.
        pictures.get(0).setMedia_downloaded(0);
        Picture.saveAll(pictures);

        // The socket listens but isn't accepted from until the loop below, so the app's requests
        // wait without an answer.
        try (ServerSocket slow = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
            // A new MainActivity is started while the proxy points at the slow socket.
            MainActivity main = AppHost.open(MainActivity.class, new Intent(AppHost.app(), MainActivity.class));
            // The dialog's view must exist before it can be tapped.
            assertTrue(AppHost.pumpUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ProgressDialog") != null
                    && main.getSupportFragmentManager().findFragmentByTag("ProgressDialog").getView() != null, 10000));
            main.getSupportFragmentManager().findFragmentByTag("ProgressDialog").getView().performClick();
            // Idling the main looper runs anything the tap queued. The dialog must still be there
            // afterwards.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));

            // the picture's answer comes only now (the app's other requests meanwhile go unanswered)
            while (true) {
                // Each connection is closed unanswered when its block ends, except the one whose
                // request line starts with GET and the picture's raw URI.
                try (Socket request = slow.accept()) {
                    BufferedReader headers = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.US_ASCII));
                    if (headers.readLine().startsWith("GET " + pictures.get(0).getRaw_uri())) {
                        // The headers are read up to the blank line before replying.
                        while (!headers.readLine().isEmpty()) {
                        }
                        // The reply is HTTP/1.0 with a Content-Length of 3, matching the 3-byte
                        // body.
                        request.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 3\r\n\r\npng".getBytes(StandardCharsets.US_ASCII));
                        break;
                    }
                }
            }
            // Once the picture arrives, the download ends and the nested screen becomes the
            // router's root.
            assertTrue(AppHost.pumpUntil(() -> main.getRouter().hasRootController() && main.getRouter().getBackstack().get(0).controller() instanceof ControllerNested
                    && AppHost.texts(main.getWindow().getDecorView()).contains("Stare Miasto"), 10000));
            assertNull(main.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
            // Exactly one picture of tour 1 ends up marked downloaded.
            assertEquals(1, Picture.get(Picture.class, "TOUR_ID = 1 AND MEDIA_DOWNLOADED = 1").size());
        } finally {
            // http.proxyPort is a JVM-wide property, so the working server is restored even when
            // an assertion fails, before any later test runs.
            AppHost.startServer();
        }
    }
}
