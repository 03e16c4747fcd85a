/*
 * Robolectric tests of the plans screen opened from the third drawer item. The first test checks
 * that the plan spinner lists the plans and keeps the map container hidden. It also checks that
 * picking a plan loads that plan's image, recognised by the source image width. The second test
 * first switches the app's plan-module setting to the map value. It then reads, by reflection, the
 * exhibits handed to the child ControllerMap, and checks that they follow the tour chosen in the
 * tour spinner. top is shared with other tests to find the controller on screen.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Spinner;

import com.bluelinelabs.conductor.Controller;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Exhibit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ControllerPlanTest {

    /**
     * The last backstack entry is the controller on screen; an empty backstack gives null, so
     * callers' instanceof checks simply fail while nothing is pushed.
     */
    static Controller top(MainActivity main) {
        int size = main.getRouter().getBackstackSize();
        return size == 0 ? null : main.getRouter().getBackstack().get(size - 1).controller();
    }

    private static ControllerPlan openPlans(MainActivity main) {
        main.findViewById(R.id.left_drawer_item_3).performClick();
        // The view is checked as well as the type because the caller uses getView() at once, and
        // right after the push it may still be null.
        assertTrue(AppHost.pumpUntil(() -> top(main) instanceof ControllerPlan && top(main).getView() != null, 10000));
        return (ControllerPlan) top(main);
    }

    /**
     * Collects the toString of each spinner entry in adapter order, so the list can be compared
     * with the expected names.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    @Test
    public void drawerListsPlansOfLanguageAndShowsChosenPlanImage() throws Exception {
        MainActivity main = AppHost.mainScreen();
        View view = openPlans(main).getView();
        Spinner spinner = view.findViewById(R.id.plan_spinner);
        SubsamplingScaleImageView image = view.findViewById(R.id.map);
        assertEquals(Arrays.asList("Parter", "Piętro", "Ogród"), items(spinner));
        assertEquals(View.GONE, view.findViewById(R.id.map_container).getVisibility());
        // plan.png of the first plan is 320 px wide, circle.png of the third 160 px
        assertTrue(AppHost.pumpUntil(() -> image.getSWidth() == 320, 10000));

        // Selecting the third plan must replace the source image; its 160 px width tells it apart
        // from the first plan's 320 px.
        spinner.setSelection(2);
        assertTrue(AppHost.pumpUntil(() -> image.getSWidth() == 160, 10000));
    }

    @Test
    public void mapModuleHandsChosenTourExhibitsToMap() throws Exception {
        // Location permissions are granted before the screen is built, so the map module is opened
        // with them already held.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppHost.mainScreen();
        // The module value is set on the shared preferences before openPlans, so the plans screen
        // is built with the map spinner instead of the plan spinner.
        ThisApplication.getUserPreferences().getAppInfo().modulplanow = main.getString(R.string.modul_planow_map);
        ControllerPlan plan = openPlans(main);
        View view = plan.getView();
        Spinner tours = view.findViewById(R.id.map_spinner);
        assertEquals(Arrays.asList("Stare Miasto", "Rynek"), items(tours));
        assertEquals(View.GONE, view.findViewById(R.id.map).getVisibility());

        // The map is the root controller of the plan controller's first child router.
        ControllerMap map = (ControllerMap) plan.getChildRouters().get(0).getBackstack().get(0).controller();
        // exhibits is a private field filled asynchronously; it is read by reflection because the
        // map never becomes ready here (asserted next), yet the handed-over data can still be
        // checked.
        assertTrue(AppHost.pumpUntil(() -> ReflectionHelpers.getField(map, "exhibits") != null, 10000));
        assertFalse(map.isMapReady());
        assertEquals(Arrays.asList("Ratusz", "Brama Miejska"), names(map));

        tours.setSelection(1);
        assertTrue(AppHost.pumpUntil(() -> names(map).equals(Arrays.asList("Ratusz", "Pręgierz")), 10000));
    }

    /**
     * Maps the reflected exhibits field to exhibit names, in list order.
     */
    private static List<String> names(ControllerMap map) {
        List<String> names = new ArrayList<>();
        for (Exhibit exhibit : ReflectionHelpers.<List<Exhibit>>getField(map, "exhibits")) {
            names.add(exhibit.getName());
        }
        return names;
    }
}
