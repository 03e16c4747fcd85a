/*
 * Checks two results of the XML data parse through the app's screens and database. One test edits
 * rows so they differ from the server's feed, then starts the app again and checks that the
 * exhibit list of Park matches the feed. The other reads coupon 21's stored start and end and
 * checks that they fall before and after the current time.
 */
package pl.lorranix.miasto.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.utils.UserPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SAXApiDataParserTest {

    @Test
    public void laterFullDownloadDropsDeletedItemsAndUpdatesChangedOnes() throws Exception {
        AppHost.mainScreen("en");
        // the rows as the device held them before the server deleted the well and renamed the fountain
        Exhibit well = Exhibit.getSingle(Exhibit.class, "ID = %d", 116L);
        // Marking the well not deleted puts it back in the list unless the download deletes it
        // again.
        well.setIs_deleted(false);
        well.save();
        Exhibit fountain = Exhibit.getSingle(Exhibit.class, "ID = %d", 115L);
        fountain.setName("Fountain (old)");
        fountain.save();
        // APP_LAST_UPDATE is set before the second start, so that start runs with a stored
        // last-update value.
        ThisApplication.getUserPreferences().set(UserPreferences.Key.APP_LAST_UPDATE, 1704067200L);

        MainActivity main = AppHost.mainScreen("en");
        main.findViewById(R.id.left_drawer_item_4).performClick();
        AppHost.pumpUntil(() -> AppHost.shows(main, "Park"), 10000);
        AppHost.tap(main.findViewById(R.id.exhibits_list), "Park");
        AppHost.pumpUntil(() -> AppHost.shows(main, "Fountain"), 10000);
        // Exact equality shows both results: the well is gone, and the fountain's old name was
        // replaced.
        assertEquals(List.of("Fountain"), AppHost.texts(main.findViewById(R.id.exhibits_list)));
    }

    @Test
    public void aCouponKeepsItsValidFromAsStartAndValidUntilAsEnd() throws Exception {
        AppHost.mainScreen();
        // the feed's coupon is valid from 30 days ago until 60 days on
        try (Cursor coupon = SmartDatabase.getDatabase().rawQuery("SELECT DATE_START, DATE_END FROM Coupon WHERE ID = ?", new String[]{"21"})) {
            assertTrue(coupon.moveToFirst());
            // DATE_START and DATE_END are compared against currentTimeMillis, so they must be
            // stored in milliseconds.
            assertTrue(coupon.getLong(0) < System.currentTimeMillis());
            assertTrue(coupon.getLong(1) > System.currentTimeMillis());
        }
    }
}
