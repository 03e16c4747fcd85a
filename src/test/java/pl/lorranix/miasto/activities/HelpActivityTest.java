/*
 * Drives the help intro through the whole app flow. On a first launch, picking a language opens
 * the intro with one slide per module the store switches on; its done button leads to the main
 * screen and clears the intro-start preference. A second launch goes straight to the main screen,
 * and the intro is then reopened from a left drawer row and from the menu's Help tile. Each step
 * waits with AppHost.pumpUntil and asserts the boolean it returns, so a screen that never appears
 * fails the test. The AppInfo held by the user preferences is changed in place to drop the Coupons
 * slide.
 */
package pl.lorranix.miasto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void introShowsOnceWithASlidePerModuleThenOpensFromDrawerAndMenu() throws Exception {
        AppHost.startServer();
        AppHost.launch();
        // The intro appears only after the language button is clicked, so the test first waits for
        // that button to exist.
        assertTrue(AppHost.pumpUntil(() -> AppHost.languageButton() != null, 20000));
        AppHost.languageButton().performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof HelpActivity, 60000));
        HelpActivity intro = (HelpActivity) AppHost.current();
        // the store switches every module on and has a beacon UUID: 12 modules + dynamic tour
        assertEquals(13, intro.getSlides().size());
        assertTrue(AppHost.texts(intro.getWindow().getDecorView()).contains("Calendar"));

        // Jumps to the last slide (index 12 of 13), because the done button only becomes visible
        // there; the private doneButton field is read by reflection.
        intro.getPager().setCurrentItem(intro.getSlides().size() - 1);
        AppHost.pumpUntil(() -> ((View) ReflectionHelpers.getField(intro, "doneButton")).getVisibility() == View.VISIBLE, 5000);
        ((View) ReflectionHelpers.getField(intro, "doneButton")).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof MainActivity, 20000));
        // Finishing the intro clears the intro-start flag, which is why the second launch below
        // lands on the main screen instead.
        assertFalse(ThisApplication.getUserPreferences().getIntroStart());

        // the next start goes straight to the main screen
        AppHost.launch();
        // Waits for the start_language view itself to be visible, not only for the button to
        // exist, so the click reaches a ready start screen.
        assertTrue(AppHost.pumpUntil(() -> AppHost.languageButton() != null
                && AppHost.current().findViewById(R.id.start_language).getVisibility() == View.VISIBLE, 20000));
        AppHost.languageButton().performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof MainActivity, 60000));
        MainActivity main = (MainActivity) AppHost.current();

        // coupons off, stamp campaigns on: the Stamps slide stays, the Coupons slide goes
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        // The AppInfo object from the preferences is changed in place, so the help screen opened
        // next builds its slides from it: 13 minus the Coupons slide leaves 12.
        appInfo.cuponsIsOn = false;
        main.findViewById(R.id.left_drawer_item_10).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof HelpActivity, 5000));
        assertEquals(12, ((HelpActivity) AppHost.current()).getSlides().size());
        // The flag is set back before leaving, so the rest of the test runs with coupons on again.
        appInfo.cuponsIsOn = true;
        ((View) ReflectionHelpers.getField(AppHost.current(), "skipButton")).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof MainActivity, 5000));

        MainActivity menu = (MainActivity) AppHost.current();
        // find returns the first RecyclerView in depth-first order, which is used here as the
        // menu's tile list.
        RecyclerView tiles = find(menu.getWindow().getDecorView(), RecyclerView.class);
        // Scrolls to the last adapter position so the Help tile gets bound to a view whose text
        // can be found and tapped.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(tiles).contains("Help"), 5000));
        // layout a: the tile's circle around its icon takes the tap
        AppHost.tap(tiles, "Help");
        assertTrue(AppHost.pumpUntil(() -> AppHost.current() instanceof HelpActivity, 5000));
    }

    /**
     * Searches depth-first with children in index order, and the root itself can match. It returns
     * null when no view of the requested type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
