/*
 * Checks that the map screen takes its point and title from where it was opened. The seventh
 * drawer item gives the app's own point, titled with the app name. The location icon of a news
 * detail gives that news item's point and title. The map itself never becomes ready here, so
 * shownMap asserts that and the point and title are read from the controller's latLng and title
 * fields by reflection. Location permissions are granted before each test.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ControllerMapTest {

    /**
     * Runs before every test, granting both coarse and fine location.
     */
    @Before
    public void grantLocation() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Waits until the top controller is ControllerMap and its view is inflated, and fails the test
     * otherwise.
     */
    private static ControllerMap shownMap(MainActivity main) {
        assertTrue(AppHost.pumpUntil(() -> ControllerPlanTest.top(main) instanceof ControllerMap && ControllerPlanTest.top(main).getView() != null, 10000));
        ControllerMap map = (ControllerMap) ControllerPlanTest.top(main);
        // Google Maps can't render here: the view is up, the map never arrives
        assertFalse(map.isMapReady());
        return map;
    }

    @Test
    public void drawerOpensMapOfAppLocation() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_7).performClick();
        ControllerMap map = shownMap(main);
        // LatLng compares latitude and longitude, so the stored point must match these values
        // exactly.
        assertEquals(new LatLng(52.2297, 21.0122), ReflectionHelpers.getField(map, "latLng"));
        assertEquals(main.getString(R.string.app_name), ReflectionHelpers.getField(map, "title"));
    }

    @Test
    public void newsLocationIconOpensMapOfTheNews() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_6).performClick();
        assertTrue(AppHost.pumpUntil(() -> ControllerPlanTest.top(main) instanceof ControllerNews && ((RecyclerView) main.findViewById(R.id.listView)).getChildCount() > 0, 10000));
        RecyclerView list = main.findViewById(R.id.listView);
        // Only laid-out rows are searched; if the news row isn't on screen nothing is clicked, and
        // the wait for the detail screen then fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("Wieża ratuszowa otwarta")) {
                list.getChildAt(i).findViewById(R.id.container).performClick();
            }
        }
        assertTrue(AppHost.pumpUntil(() -> ControllerPlanTest.top(main) instanceof ControllerNewsDetail && ControllerPlanTest.top(main).getView() != null, 10000));
        // The first icon of the news detail is the one that opens the map.
        ControllerPlanTest.top(main).getView().findViewById(R.id.icon1).performClick();
        ControllerMap map = shownMap(main);
        // A point different from the app's own shows that the news item's location was passed on.
        assertEquals(new LatLng(52.2497, 21.0122), ReflectionHelpers.getField(map, "latLng"));
        assertEquals("Wieża ratuszowa otwarta", ReflectionHelpers.getField(map, "title"));
    }
}
