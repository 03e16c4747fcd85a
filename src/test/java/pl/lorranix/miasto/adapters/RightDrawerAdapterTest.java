/*
 * Checks the right drawer of the main screen. Toolbar item 1 opens the drawer; the test then
 * advances frames by hand until it is open. The drawer's list must show three subpage titles in
 * order, and clicking the third opens a ControllerSubpage whose view shows that title and its
 * text. The top helper reads the last backstack entry that the waits check.
 */
package pl.lorranix.miasto.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.view.Gravity;

import java.time.Duration;
import android.widget.ListView;

import com.bluelinelabs.conductor.Controller;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.ControllerSubpage;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RightDrawerAdapterTest {

    private static Controller top(MainActivity main) {
        // Returns null for an empty backstack, so the waits below simply keep polling instead of
        // throwing.
        int size = main.getRouter().getBackstackSize();
        return size == 0 ? null : main.getRouter().getBackstack().get(size - 1).controller();
    }

    @Test
    public void toolbarItemListsSubpagesInOrderAndRowOpensSubpage() throws Exception {
        MainActivity main = AppHost.mainScreen();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Performs toolbar menu item 1, the item that opens the right drawer, with flags 0.
        main.getToolbar().getMenu().performIdentifierAction(1, 0);
        // Robolectric draws no frames: each frame's time and its computeScroll are played here
        assertTrue(AppHost.pumpUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            // The condition returns true only once the END drawer is fully open.
            return drawer.isDrawerOpen(Gravity.END);
        }, 10000));
        ListView list = main.findViewById(R.id.right_drawer_list);
        // Both the titles and their order must match, so the row positions used below are fixed.
        assertEquals(Arrays.asList("Godziny otwarcia", "O aplikacji", "Kontakt"), AppHost.texts(list));

        // Clicks the third row: child view 2, position 2 and id 2 all point at "Kontakt".
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Also waits for the controller's view to exist, because its texts are read right after.
        assertTrue(AppHost.pumpUntil(() -> top(main) instanceof ControllerSubpage && top(main).getView() != null, 10000));
        List<String> texts = AppHost.texts(top(main).getView());
        assertEquals("Kontakt", texts.get(0));
        // The body is trimmed before the comparison, so leading or trailing whitespace in the
        // stored text does not fail it.
        assertEquals("Informacja turystyczna, Rynek 1.", texts.get(1).trim());
    }
}
