/*
 * Robolectric test of the number-entry screen reached through the second drawer item. It types
 * digits on the keypad, checks the display, and confirms. An unknown number only shows a "Not
 * found" toast. Pressing nx and then ny opens an exhibit screen, whose first text is checked.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ControllerNumbersTest {

    @Test
    public void unknownNumberShowsNotFoundAndExhibitNumberOpensTheExhibit() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_2).performClick();
        // The keypad exists only once the drawer navigation has settled, so the test waits up to
        // 10 s for ny before reading the display.
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.ny) != null, 10000));
        TextView display = main.findViewById(R.id.number_input);

        main.findViewById(R.id.n2).performClick();
        main.findViewById(R.id.n9).performClick();
        assertEquals("29", display.getText().toString());
        main.findViewById(R.id.ny).performClick();
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());
        // A failed lookup must leave the typed digits in place.
        assertEquals("29", display.getText().toString());

        main.findViewById(R.id.nx).performClick();
        main.findViewById(R.id.ny).performClick();
        // The exhibit screen is built after the confirm click, so its sticky layout is polled for
        // rather than read at once.
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.stickyLayout) != null, 10000));
        assertEquals("Pręgierz", AppHost.texts(main.findViewById(R.id.stickyLayout)).get(0));
    }
}
