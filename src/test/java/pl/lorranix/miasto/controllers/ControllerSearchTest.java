/*
 * Robolectric test of the search screen opened from the toolbar menu. It types phrases into the
 * search field and compares the trimmed texts of all result rows with expected category-and-title
 * pairs. Tapping a result must open its exhibit. The tall 1280 dp screen lets every row of the
 * longest result list be laid out at once, which shown relies on.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ControllerSearchTest {

    private static List<String> shown(RecyclerView results) {
        // Waits until the RecyclerView has one child per adapter item, so the texts come from
        // every result and not only the rows bound so far; an empty result passes once both counts
        // are zero.
        assertTrue(AppHost.pumpUntil(() -> results.getChildCount() == results.getAdapter().getItemCount(), 5000));
        List<String> texts = new ArrayList<>();
        for (String text : AppHost.texts(results)) {
            texts.add(text.trim());
        }
        return texts;
    }

    @Test
    public void typedPhraseListsMatchesOfLanguageAndResultOpens() throws Exception {
        MainActivity main = AppHost.mainScreen();
        // Menu item id 3 is expected to open ControllerSearch; the wait below also needs the
        // search field inflated.
        main.getToolbar().getMenu().performIdentifierAction(3, 0);
        assertTrue(AppHost.pumpUntil(() -> ControllerPlanTest.top(main) instanceof ControllerSearch && main.findViewById(R.id.layout_search_edit_text) != null, 10000));
        EditText phrase = main.findViewById(R.id.layout_search_edit_text);
        RecyclerView results = main.findViewById(R.id.layout_search_recycler_view);

        phrase.setText("quiz");
        assertEquals(Arrays.asList("Quiz", "Quiz o ratuszu"), shown(results));
        // The shorter fragment "rat" must find nothing even though "ratusz" finds several results.
        phrase.setText("rat");
        assertEquals(Arrays.asList(), shown(results));
        // a percent sign is searched for as typed
        phrase.setText("100%");
        assertEquals(Arrays.asList(), shown(results));
        phrase.setText("ratusz");
        assertEquals(Arrays.asList("Exhibit", "Ratusz z wieżą zegarową.", "Exhibit", "Ratusz", "News", "Wieża ratuszowa otwarta",
                "Event", "Zwiedzanie ratusza z przewodnikiem.", "Quiz", "Quiz o ratuszu",
                "Coupon", "Rabat na kawę w kawiarni w ratuszu.", "Coupon", "Kawa w ratuszu"), shown(results));

        // Each row yields two texts, so child 1 is the second row, the "Ratusz" exhibit.
        results.getChildAt(1).performClick();
        assertTrue(AppHost.pumpUntil(() -> ControllerPlanTest.top(main) instanceof ControllerExhibitionDetail && ControllerPlanTest.top(main).getView() != null, 10000));
        assertTrue(AppHost.texts(ControllerPlanTest.top(main).getView()).contains("Ratusz"));
    }
}
