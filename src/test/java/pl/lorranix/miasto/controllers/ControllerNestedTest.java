/*
 * Covers the exhibits drawer screen. The first test checks that the root list shows only this
 * language's root tours, and that opening the first tour lists its exhibits followed by its
 * sub-tour, with a count of 3. The second test saves sixteen extra root tours so the list has more
 * rows than the screen holds. It then scrolls in both directions and checks that every row at an
 * even adapter position has no background or a transparent one, whichever recycled view it got.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.database.models.Tour;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ControllerNestedTest {

    @Test
    public void drawerOpensRootToursOfTheLanguageThenATourShowsItsExhibitsAndSubTour() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_4).performClick();
        // Waits on the whole window's texts, because the list view may not exist until the screen
        // is attached.
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Stare Miasto"), 10000));
        List<String> root = AppHost.texts(main.findViewById(R.id.exhibits_list));
        assertEquals("Stare Miasto", root.get(0));
        // Neither the English tour nor the sub-tour appears at the root.
        assertFalse(root.contains("Old Town"));
        assertFalse(root.contains("Rynek"));

        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        assertTrue(AppHost.pumpUntil(() -> "Stare Miasto".equals(((TextView) main.findViewById(R.id.title)).getText().toString()), 10000));
        List<String> tour = AppHost.texts(main.findViewById(R.id.exhibits_list));
        // Order matters: exhibits first, then the Rynek sub-tour. Pręgierz lies inside Rynek, so
        // it isn't listed at this level.
        assertEquals(Arrays.asList("Ratusz", "Brama Miejska", "Rynek"), tour.subList(0, 3));
        assertFalse(tour.contains("Pręgierz"));
        assertEquals("3", ((TextView) main.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aScrolledTourListKeepsItsEvenRowsPlain() throws Exception {
        MainActivity main = AppHost.mainScreen();
        // more root tours than the screen holds, so rows are used again for other positions
        Tour tour = Tour.getSingle(Tour.class, "ID = %d", 1L);
        for (long id = 901; id <= 916; id++) {
            tour.setID(id);
            tour.setName("Trasa " + id);
            tour.save();
        }
        main.findViewById(R.id.left_drawer_item_4).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Stare Miasto"), 10000));
        RecyclerView list = main.findViewById(R.id.exhibits_list);
        // Mixed offsets, net +750 px, bind views again at new positions in both directions.
        for (int dy : new int[]{150, 250, 350, 150, -300, -250, 400}) {
            list.scrollBy(0, dy);
            AppHost.pump(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                Drawable background = list.getChildAt(i).findViewById(R.id.exhibit_container).getBackground();
                // A row without an adapter position gives -1, and -1 % 2 is -1, so such rows are
                // skipped.
                if (list.getChildAdapterPosition(list.getChildAt(i)) % 2 == 0) {
                    // A background of any type other than ColorDrawable would throw here.
                    assertTrue(background == null || ((ColorDrawable) background).getColor() == Color.TRANSPARENT);
                }
            }
        }
    }
}
