/*
 * Covers the news screen opened from the sixth drawer item. The first test checks that the list
 * shows only the Polish news, newest first, and that a row opens its detail with title, body and a
 * "2/2" counter. The second test steps the text-size menu item twice and checks that the detail's
 * counter grows and ends at the back title's size.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ControllerNewsTest {

    @Test
    public void listShowsTheLanguagesNewsNewestFirstAndARowOpensIt() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_6).performClick();
        // Waits for both the controller and a known row, because the list fills after the screen
        // appears.
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerNews
                && AppHost.texts(AppHost.top(main).getView()).contains("Nowa trasa"), 10000));
        View list = AppHost.top(main).getView();
        List<String> shown = AppHost.texts(list);
        // pl news of the store: two days old, then ten days old; the en versions stay out
        assertTrue(shown.indexOf("Wieża ratuszowa otwarta") < shown.indexOf("Nowa trasa"));
        assertFalse(shown.contains("New route"));

        AppHost.tap(list, "Nowa trasa");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerNewsDetail, 10000));
        List<String> detail = AppHost.texts(AppHost.top(main).getView());
        assertTrue(detail.contains("Nowa trasa"));
        // The texts are joined so the body can be searched as one string whichever views it is
        // split across.
        assertTrue(String.join("\n", detail).contains("Nowa trasa po Rynku."));
        // "2/2" because the older item is the second of the two listed.
        assertTrue(detail.contains("2/2"));
    }

    @Test
    public void detailsCounterFollowsTheTextSizeItem() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_6).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Nowa trasa"), 10000));
        AppHost.tap(AppHost.top(main).getView(), "Nowa trasa");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerNewsDetail && AppHost.shows(main, "2/2"), 10000));
        TextView backTitle = main.findViewById(R.id.back_title);
        TextView counter = main.findViewById(R.id.number_of_news);
        // The size is read before any step, so the comparison shows growth.
        float before = counter.getTextSize();
        // steps 0, then 1: the counter grows with the other texts of the screen
        shadowOf(main).clickMenuItem(0);
        shadowOf(main).clickMenuItem(0);
        assertTrue(counter.getTextSize() > before);
        // A delta of zero demands exactly the same size as the back title.
        assertEquals(backTitle.getTextSize(), counter.getTextSize(), 0f);
    }
}
