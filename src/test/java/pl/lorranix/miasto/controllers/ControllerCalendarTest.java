/*
 * Drives the calendar screen opened from the fifth drawer item against the seeded events: the
 * night tour "Nocne zwiedzanie" tomorrow and the fair "Jarmark" from today+5 to today+7. Because
 * those days move with the real date, inDays and sameMonth work out how many spinner steps lie
 * between the shown month and each event's month. ControllerEventTest reuses the same two helpers.
 * The test checks the month list, narrowing to one tapped day, an empty earlier month, and the
 * fair on its last day.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.views.CustomSpinner;

@RunWith(RobolectricTestRunner.class)
public class ControllerCalendarTest {

    /**
     * Gives the texts read from the recycler view, so it only sees rows that are laid out.
     */
    private static List<String> listed(View calendar) {
        return AppHost.texts(calendar.findViewById(R.id.recyclerView));
    }

    /**
     * Counts the adapter's items rather than the laid-out children, so exact counts don't depend
     * on how many rows fit on screen.
     */
    private static int rows(View calendar) {
        return ((RecyclerView) calendar.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Adding to DAY_OF_MONTH rolls over into the next month and year, so on 31 January inDays(1)
     * gives 1 February.
     */
    static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * The year is compared too, so December of one year never matches December of another.
     */
    static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    @Test
    public void monthListsItsEventsAndADayNarrowsThem() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_5).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerCalendar, 10000));
        View calendar = AppHost.top(main).getView();

        // the store's events in this language: night tour tomorrow, fair from today+5 to today+7
        Calendar nightTour = inDays(1);
        CustomSpinner spinner = calendar.findViewById(R.id.spinner);
        // When tomorrow falls in the next month, the spinner moves one position forward so the
        // shown month is the one holding the night tour.
        if (!sameMonth(nightTour, Calendar.getInstance())) {
            spinner.setSelection(spinner.getSelectedItemPosition() + 1);
        }
        List<String> month = new ArrayList<>();
        month.add("Nocne zwiedzanie");
        // The fair is expected only if its first or last day shares the tour's month. For example,
        // on 28 March the tour is on 29 March and the fair runs 2 to 4 April, so only the tour is
        // expected.
        if (sameMonth(inDays(5), nightTour) || sameMonth(inDays(7), nightTour)) {
            month.add("Jarmark");
        }
        assertTrue(AppHost.pumpUntil(() -> listed(calendar).containsAll(month), 10000));
        // The exact adapter count rules out extra rows that containsAll would let through.
        assertEquals(month.size(), rows(calendar));

        View grid = calendar.findViewById(R.id.calendarView);
        // The day label is the plain day number, such as "29", and it is found among the grid's
        // texts.
        String day = String.valueOf(nightTour.get(Calendar.DAY_OF_MONTH));
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(grid).contains(day), 10000));
        AppHost.tap(grid, day);
        // Only the tour is left, because the fair starts at least five days after tomorrow.
        assertTrue(AppHost.pumpUntil(() -> rows(calendar) == 1, 10000));
        assertTrue(listed(calendar).contains("Nocne zwiedzanie"));

        // the month before has none
        spinner.setSelection(spinner.getSelectedItemPosition() - 1);
        assertTrue(AppHost.pumpUntil(() -> rows(calendar) == 0, 10000));

        // the fair is given by dates only (it ends at 00:00:00.000 of its last day): its last day lists it
        Calendar fairEnd = inDays(7);
        // From the month before the tour, one step returns to the tour's month if the fair ends
        // there, and otherwise two steps reach the following month. On 28 March: February plus two
        // gives April, where the fair ends on the 4th.
        spinner.setSelection(spinner.getSelectedItemPosition() + (sameMonth(fairEnd, nightTour) ? 1 : 2));
        assertTrue(AppHost.pumpUntil(() -> listed(calendar).contains("Jarmark"), 10000));
        AppHost.tap(grid, String.valueOf(fairEnd.get(Calendar.DAY_OF_MONTH)));
        // The day's count is checked at once, and the fair's row text is then waited for.
        assertEquals(1, rows(calendar));
        assertTrue(AppHost.pumpUntil(() -> listed(calendar).contains("Jarmark"), 10000));
    }
}
