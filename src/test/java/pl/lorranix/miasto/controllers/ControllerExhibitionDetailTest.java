/*
 * Walks from the exhibits drawer item through a tour into an exhibit's detail screen. The first
 * test checks the title, the description, the back title and the "n/m" position, and that the
 * media pager holds a picture, an audio page and a video page. It then checks that those pages
 * keep their media after paging back and forth. It also checks the audio guide button, the YouTube
 * button, surviving a leave-and-return, and swiping past the last page to the neighbouring exhibit
 * and back. The second test opens the same exhibit through a sub-tour and checks that the count
 * and swipe stay within that sub-tour. Expected file paths are rebuilt from Picture rows through
 * Directories, in the same way for each media item.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.adapters.ItemsAdapter;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.views.CustomViewPager;

/**
 * A fixed 360x640 dp screen keeps the row layout and the swipe coordinates the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ControllerExhibitionDetailTest {

    @Test
    public void exhibitRowOpensDetailWithMediaPagesAudioGuideAndNeighbours() throws Exception {
        // The device's decoder: any file plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_4).performClick();
        // The wait's result isn't asserted here; if the text never shows, the click that follows
        // fails instead.
        AppHost.pumpUntil(() -> AppHost.shows(main, "Stare Miasto"), 10000);
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        AppHost.pumpUntil(() -> AppHost.shows(main, "Ratusz"), 10000);
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        // The detail screen is recognised by its sticky view pager appearing.
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.layout_sticky_viewpager) != null, 10000));

        List<String> texts = AppHost.texts(main.findViewById(R.id.stickyLayout));
        assertEquals("Ratusz", texts.get(0));
        // The description is trimmed, so surrounding whitespace in the shown text doesn't matter.
        assertEquals("Ratusz z wieżą zegarową.", texts.get(1).trim());
        assertEquals("Stare Miasto", ((TextView) main.findViewById(R.id.back_title)).getText().toString());
        // "1/2" is this exhibit's position among the exhibits of the tour it was opened from.
        assertEquals("1/2", ((TextView) main.findViewById(R.id.exhibition_number)).getText().toString());
        CustomViewPager pager = main.findViewById(R.id.layout_sticky_viewpager);
        ItemsAdapter adapter = pager.getAdapter();
        // With the pager's neighbour pages kept, selecting page 1 also builds page 2, so the wait
        // makes all three routers hold a root controller before they are read.
        pager.setCurrentItem(1);
        AppHost.pumpUntil(() -> adapter.getRouter(2) != null && adapter.getRouter(2).hasRootController(), 5000);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page's router has one root controller, and its class name gives the page's
            // media kind.
            kinds.add(adapter.getRouter(i).getBackstack().get(0).controller().getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("ControllerVPPicture", "ControllerVPMP3", "ControllerVPMP4"), kinds);
        // paged away and back (0 -> 1 -> 2 -> 1 -> 0 -> 1 -> 2): every page still has its own media
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        ImageView picture = adapter.getRouter(0).getBackstack().get(0).controller().getView().findViewById(R.id.fragment_media_picture);
        // Page 0 has been paged away and back, and its picture must still get a drawable.
        assertTrue(AppHost.pumpUntil(() -> picture.getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, adapter.getRouter(0).getBackstack().get(0).controller().getView().findViewById(R.id.fragment_media_picture_resize).getVisibility());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // A plain pump with no condition gives the video page time to bind its path.
        AppHost.pump(200);
        // The film is the Picture of exhibit 11 with that description, and its file lies in the
        // Images directory under the picture's ID.
        Picture film = Picture.getSingle(Picture.class, "EXHIBIT_ID = %d AND DESCRIPTION = 'Film o ratuszu'", 11L);
        VideoView video = adapter.getRouter(2).getBackstack().get(0).controller().getView().findViewById(R.id.video);
        assertEquals(Directories.getInstance().getPath(film.getID() + "", Directories.Directory.Images).getAbsolutePath(), shadowOf(video).getVideoPath());
        // Returns to the audio page before the guide is started.
        pager.setCurrentItem(1);

        main.getAudioFloatingButton().performClick();
        // The audio guide is the Picture row whose EVENT_MAIN_ID is 11, and its path is built the
        // same way as the film's.
        Picture guide = Picture.getSingle(Picture.class, "EVENT_MAIN_ID = %d", 11L);
        String guideFile = Directories.getInstance().getPath(guide.getID() + "", Directories.Directory.Images).getAbsolutePath();
        assertTrue(AppHost.pumpUntil(() -> main.getPlayerService().isPlaying(), 5000));
        assertEquals(guideFile, main.getPlayerService().getLastPath());

        main.getYoutubeFloatingActionButton().performClick();
        // The intent is read from the application's shadow, where the button's activity start is
        // recorded.
        Intent youtube = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", youtube.getDataString());
        // the person comes back from YouTube: the screen detached and attached again
        AppHost.leaveAndReturn(main);

        // From the last page, a drag from x 200 to x 100 goes past the end and must open the next
        // exhibit, numbered "2/2".
        pager.setCurrentItem(2);
        swipe(pager, 200, 100);
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Brama Miejska"), 10000));
        assertEquals("2/2", ((TextView) main.findViewById(R.id.exhibition_number)).getText().toString());
        // The pager is looked up again because the new exhibit's screen has its own; the opposite
        // drag returns to "1/2".
        swipe(main.findViewById(R.id.layout_sticky_viewpager), 100, 200);
        assertTrue(AppHost.pumpUntil(() -> "1/2".equals(((TextView) main.findViewById(R.id.exhibition_number)).getText().toString()), 10000));
        assertEquals("Ratusz", AppHost.texts(main.findViewById(R.id.stickyLayout)).get(0));
    }

    @Test
    public void exhibitOfTwoToursCountsAndSwipesInTheTourItWasOpenedFrom() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_4).performClick();
        AppHost.pumpUntil(() -> AppHost.shows(main, "Stare Miasto"), 10000);
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        AppHost.pumpUntil(() -> AppHost.shows(main, "Rynek"), 10000);
        AppHost.tap(main.findViewById(R.id.exhibits_list), "Rynek");
        // The title showing "Rynek" confirms the sub-tour is open before Ratusz is tapped inside
        // it.
        assertTrue(AppHost.pumpUntil(() -> "Rynek".equals(((TextView) main.findViewById(R.id.title)).getText().toString()), 10000));
        AppHost.tap(main.findViewById(R.id.exhibits_list), "Ratusz");
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.layout_sticky_viewpager) != null, 10000));
        // The back title names the sub-tour, not the root tour, because Ratusz was opened from
        // Rynek.
        assertEquals("Rynek", ((TextView) main.findViewById(R.id.back_title)).getText().toString());

        CustomViewPager pager = main.findViewById(R.id.layout_sticky_viewpager);
        // The last page index is count - 1, so the swipe below starts from the end whatever the
        // number of media.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        swipe(pager, 200, 100);
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Pręgierz"), 10000));
        // Pręgierz as "2/2" means the numbering and the neighbour both come from Rynek.
        assertEquals("2/2", ((TextView) main.findViewById(R.id.exhibition_number)).getText().toString());
        assertEquals("Rynek", ((TextView) main.findViewById(R.id.back_title)).getText().toString());
    }

    /**
     * Sends only a down and an up, 10 ms apart at y 100, with no moves between them. From 200 to
     * 100 is a leftward drag, and from 100 to 200 a rightward one.
     */
    private static void swipe(CustomViewPager pager, float fromX, float toX) {
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
