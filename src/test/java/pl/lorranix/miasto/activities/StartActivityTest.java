/*
 * Tests the start screen's download against the replacement server. AppHost.mainScreen() brings
 * each test to the main screen after a first start, and that start's Polish feed fills the
 * database and the images directory. The later tests change stored state (the proxy port, the
 * download switch, a renamed tour, a picture marked as not downloaded) and then call restart(),
 * which relaunches the app, picks the first language and waits for the main screen. Whether a
 * download ran is read from the sticky EventUpdateProgress on the default EventBus and from a
 * picture's media_downloaded flag.
 */
package pl.lorranix.miasto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.events.EventUpdateProgress;
import pl.lorranix.miasto.qblib.database.SmartModel;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstStartDownloadsTheFeedOfTheChosenLanguage() throws Exception {
        // mainScreen() performs the whole first start, so every assertion below reads what that
        // single download stored.
        assertTrue(AppHost.mainScreen() instanceof MainActivity);

        // The first language offered is Polish, and the feed contents checked below are the Polish
        // texts.
        assertEquals("pl", ThisApplication.getUserPreferences().getCurrentAppLang().getName());
        // Both the tour names and their order are compared, so a change in the order the database
        // query returns fails this check.
        assertEquals(List.of("Stare Miasto", "Rynek"), names(DatabaseUtils.getTours()));
        List<String> exhibits = new ArrayList<>();
        for (Exhibit exhibit : DatabaseUtils.getExhibitsByTourId(1)) {
            exhibits.add(exhibit.getName());
        }
        assertEquals(List.of("Ratusz", "Brama Miejska"), exhibits);
        // Exhibit 11 must have 4 pictures, and each one must exist as a file in the Images
        // directory, named by its picture ID (for example, ID 7 maps to the file "7").
        List<Picture> pictures = SmartModel.getSingle(Exhibit.class, "ID = %d", 11L).getPictures();
        assertEquals(4, pictures.size());
        for (Picture picture : pictures) {
            assertTrue(Directories.getInstance().getPath(Long.toString(picture.getID()), Directories.Directory.Images).isFile());
        }
        assertEquals("Quiz o ratuszu", DatabaseUtils.getQuizzes().get(0).getName());
        // Quiz 81 is the parent of exactly two questions.
        assertEquals(2, DatabaseUtils.getQuizQuestionsByParentId(81).size());
        assertEquals("Wieża ratuszowa otwarta", DatabaseUtils.getNews().get(0).getTitle());
        assertEquals(Long.valueOf(41), DatabaseUtils.getPlans().get(0).getID());
        assertTrue(DatabaseUtils.getCoupons().stream().anyMatch(coupon -> coupon.getTitle().equals("Kawa w ratuszu")));
        assertTrue(Event.get(Event.class, "LANGUAGE = 'pl'").stream().anyMatch(event -> event.getTitle().equals("Jarmark")));
    }

    @Test
    public void offlineStartShowsTheLanguagesAtOnceAndDownloadsNothing() throws Exception {
        AppHost.mainScreen();
        // Port 0 makes the OS pick a free port. The socket closes when the try block ends, so that
        // port is left with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Points the http.proxyPort system property at the closed port, so requests sent
            // through that proxy setting cannot connect.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }

        AppHost.launch();
        assertTrue(AppHost.pumpUntil(() -> AppHost.languageButton() != null
                && AppHost.current().findViewById(R.id.start_language).getVisibility() == View.VISIBLE, 20000));
        // The progress view stays INVISIBLE because no download starts while offline.
        assertEquals(View.INVISIBLE, AppHost.current().findViewById(R.id.start_progress).getVisibility());
        AppHost.languageButton().performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof MainActivity, 20000));
        // No sticky progress event means no download was started at all.
        assertNull(EventBus.getDefault().getStickyEvent(EventUpdateProgress.class));
        // The two tours from the first start are still there, so an offline start keeps the stored
        // content.
        assertEquals(2, DatabaseUtils.getTours().size());
    }

    @Test
    public void secondStartWithTheDownloadSwitchOffDownloadsNothing() throws Exception {
        AppHost.mainScreen();
        // Sets the download switch field to "nie", which the test name treats as switched off.
        ThisApplication.getUserPreferences().getAppInfo().pobieranieonoff = "nie";
        // The marked picture serves as a probe: a download that ran would fetch it again and set
        // its flag back to 1.
        Picture picture = undownloadedPicture();

        restart();
        assertNull(EventBus.getDefault().getStickyEvent(EventUpdateProgress.class));
        // The flag is still 0, so the picture was not fetched.
        assertEquals(0, SmartModel.getSingle(Picture.class, "ID = %d", picture.getID()).getMedia_downloaded());
    }

    @Test
    public void secondFullDownloadAsksOnlyForWhatChanged() throws Exception {
        AppHost.mainScreen();
        // The first download stored its update time, and the next download is expected to ask only
        // for changes since that time.
        long lastUpdate = ThisApplication.getUserPreferences().getLong(UserPreferences.Key.APP_LAST_UPDATE);
        assertTrue(lastUpdate > 0);
        Tour tour = SmartModel.getSingle(Tour.class, "ID = %d", 1L);
        // A local rename acts as a marker: a download that re-sent tour 1 would overwrite it.
        tour.setName("Renamed here");
        tour.save();
        Picture picture = undownloadedPicture();

        restart();
        // the download ran (the picture is fetched again) but brought no unchanged tour back
        assertEquals(1, SmartModel.getSingle(Picture.class, "ID = %d", picture.getID()).getMedia_downloaded());
        assertEquals("Renamed here", SmartModel.getSingle(Tour.class, "ID = %d", 1L).getName());
    }

    /** Marks the first picture as not yet downloaded, so a full download fetches it again. */
    private static Picture undownloadedPicture() {
        // Takes the first picture that is downloaded and not deleted; get(0) throws if the first
        // start stored none.
        Picture picture = SmartModel.get(Picture.class, "MEDIA_DOWNLOADED = 1 AND IS_DELETED = 0").get(0);
        picture.setMedia_downloaded(0);
        picture.save();
        return picture;
    }

    /** Starts the app again from the launcher and picks the first language. */
    private static void restart() throws Exception {
        AppHost.launch();
        // Waits up to 20000 for the start screen, then allows 60000 after the click, because the
        // main screen only appears once the start work has finished.
        assertTrue(AppHost.pumpUntil(() -> AppHost.languageButton() != null
                && AppHost.current().findViewById(R.id.start_language).getVisibility() == View.VISIBLE, 20000));
        AppHost.languageButton().performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof MainActivity, 60000));
        // Confirms the start screen has been left and is not still the current activity.
        assertFalse(AppHost.current() instanceof StartActivity);
    }

    /**
     * Keeps the database's order, so the caller compares names in sequence.
     */
    private static List<String> names(List<Tour> tours) {
        List<String> names = new ArrayList<>();
        for (Tour tour : tours) {
            names.add(tour.getName());
        }
        return names;
    }
}
