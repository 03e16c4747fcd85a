/*
 * Checks the main activity's Conductor router. It covers the menu controller as the root with the
 * module tiles in every layout, the login sent to the replacement server, the text size menu item
 * cycling, the first controller picked by AppInfo.firstToShow, and content following the chosen
 * language. Each test starts from AppHost.mainScreen() and changes the shared AppInfo from the
 * user preferences in place before rebuilding or reopening a screen. Drawer rows are clicked by
 * their left_drawer_item ids, and the waits check the top of the backstack through AppHost.top.
 */
package pl.lorranix.miasto.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.ControllerCalendar;
import pl.lorranix.miasto.controllers.ControllerMap;
import pl.lorranix.miasto.controllers.ControllerMenu;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.controllers.ControllerNews;
import pl.lorranix.miasto.controllers.ControllerNumbers;
import pl.lorranix.miasto.controllers.ControllerPlan;
import pl.lorranix.miasto.controllers.ControllerQrScan;
import pl.lorranix.miasto.controllers.ControllerQuizzes;
import pl.lorranix.miasto.controllers.coupons.list.CouponsController;
import pl.lorranix.miasto.controllers.social.SocialController;
import pl.lorranix.miasto.controllers.stamps.list.StampsListController;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tiles every layout has room for on the first screen (the store switches every module on). */
    private static final List<String> TILES = List.of("Calendar", "Exhibits", "News", "Plan", "Scanner", "Social media", "Number", "Map");

    @Test
    public void mainScreenShowsTheMenuOfTheStoreLayoutAndLogsIn() throws Exception {
        MainActivity main = AppHost.mainScreen();

        // The menu is expected as the bottom entry of the backstack, index 0.
        assertTrue(main.getRouter().getBackstack().get(0).controller() instanceof ControllerMenu);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).containsAll(TILES));

        String uuid = Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Reads the server's private static logins map and expects an entry keyed by the device's
        // ANDROID_ID, which shows that the app logged in with that ID.
        Map<String, String> logins = ReflectionHelpers.getStaticField(ReplacementServer.class, "logins");
        assertTrue(AppHost.pumpUntil(() -> logins.containsKey(uuid), 10000));
    }

    @Test
    public void everyLayoutShowsTheMenuTiles() throws Exception {
        MainActivity main = AppHost.mainScreen();
        for (String layout : List.of("a", "b", "c", "d", "e", "f", "g", "h", "i", "j")) {
            ThisApplication.getUserPreferences().getAppInfo().layout = layout;
            // setRoot replaces the backstack with a fresh ControllerMenu, so the layout just set
            // in AppInfo is read again.
            main.getRouter().setRoot(RouterTransaction.with(new ControllerMenu()));
            // This wait's result is not asserted; the assertion below carries the layout letter as
            // its message, so a failure names the layout.
            AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Calendar"), 5000);
            assertTrue(layout, AppHost.texts(main.getWindow().getDecorView()).containsAll(TILES));
        }
    }

    @Test
    public void textSizeItemCyclesAndTheShownScreenFollows() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_6).performClick();
        // Drawer item 6 must open ControllerNews showing the "Nowa trasa" text, whose size is then
        // measured.
        assertTrue(AppHost.pumpUntil(() -> main.getRouter().getBackstack().get(main.getRouter().getBackstackSize() - 1).controller() instanceof ControllerNews
                && textView(main.getWindow().getDecorView(), "Nowa trasa") != null, 10000));
        List<Float> sizes = new ArrayList<>();
        List<Integer> steps = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Clicks menu item 0, the text size item, once per round, for four rounds.
            shadowOf(main).clickMenuItem(0);
            // Waits until no layout is pending, so getTextSize reads the size after the change has
            // been applied.
            AppHost.pumpUntil(() -> !main.getWindow().getDecorView().isLayoutRequested(), 2000);
            // The stored step is read with -1 as the default, so a missing value would show up as
            // -1 in the list.
            steps.add(PreferenceManager.getDefaultSharedPreferences(main).getInt(MainActivity.TEXT_SIZE_TAG, -1));
            sizes.add(textView(main.getWindow().getDecorView(), "Nowa trasa").getTextSize());
        }
        // Four clicks give steps 0, 1, 2, 0: three sizes that wrap back to the first.
        assertEquals(List.of(0, 1, 2, 0), steps);
        assertTrue(sizes.get(0) < sizes.get(1) && sizes.get(1) < sizes.get(2));
        // After the wrap, the text is back to exactly the first size.
        assertEquals(sizes.get(0), sizes.get(3));
    }

    @Test
    public void firstScreenFollowsTheAppInfo() throws Exception {
        AppHost.mainScreen();
        // Camera and location permissions are granted once before the loop, so every first screen
        // opens under the same permissions.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The list index is the firstToShow value: for example, 0 opens ControllerMenu, 7 opens
        // ControllerMap and 11 opens StampsListController.
        List<Class<?>> first = List.of(ControllerMenu.class, ControllerQrScan.class, ControllerNumbers.class, ControllerPlan.class, ControllerNested.class, ControllerCalendar.class,
                ControllerNews.class, ControllerMap.class, SocialController.class, ControllerQuizzes.class, CouponsController.class, StampsListController.class);
        for (int value = 0; value < first.size(); value++) {
            ThisApplication.getUserPreferences().getAppInfo().firstToShow = value;
            // A new MainActivity is opened for each value, because the first screen is chosen when
            // the activity starts.
            MainActivity main = AppHost.open(MainActivity.class, new Intent(AppHost.app(), MainActivity.class));
            Class<?> expected = first.get(value);
            // A backstack of exactly one entry shows that the chosen controller is the root and
            // not pushed on top of the menu.
            assertTrue(expected.getSimpleName(), AppHost.pumpUntil(() -> main.getRouter().getBackstackSize() == 1
                    && expected.isInstance(main.getRouter().getBackstack().get(0).controller()), 5000));
        }
    }

    @Test
    public void drawerRowLeavesTheMapOfAnAppWithALocationShownFirst() throws Exception {
        AppHost.mainScreen();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Value 7 is ControllerMap in the list of the test above, and the location is set on the
        // AppInfo before the activity opens.
        ThisApplication.getUserPreferences().getAppInfo().firstToShow = 7;
        ThisApplication.getUserPreferences().getAppInfo().location = new Location("appinfo");
        MainActivity main = AppHost.open(MainActivity.class, new Intent(AppHost.app(), MainActivity.class));
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerMap, 5000));
        // Drawer item 5 must leave the map and bring up ControllerCalendar.
        main.findViewById(R.id.left_drawer_item_5).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerCalendar, 5000));
    }

    @Test
    public void secondLanguageShowsItsContent() throws Exception {
        // Polish first, with the calendar opened; then a later start in English
        AppHost.mainScreen().findViewById(R.id.left_drawer_item_5).performClick();
        MainActivity main = AppHost.mainScreen("en");

        main.findViewById(R.id.left_drawer_item_4).performClick();
        // Drawer item 4 opens ControllerNested, which must list the English tour name "Old Town".
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerNested && AppHost.texts(AppHost.top(main).getView()).contains("Old Town"), 10000));

        main.findViewById(R.id.left_drawer_item_5).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerCalendar, 10000));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // When tomorrow falls in the next month (for example, on 31 January tomorrow is 1
        // February), the month spinner is moved one position forward, so that month is shown.
        if (tomorrow.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            Spinner months = AppHost.top(main).getView().findViewById(R.id.spinner);
            months.setSelection(months.getSelectedItemPosition() + 1);
        }
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(AppHost.top(main).getView()).contains("Night tour"), 10000));
        // The Polish title must be absent, so the calendar shows only the English entry.
        assertFalse(AppHost.texts(AppHost.top(main).getView()).contains("Nocne zwiedzanie"));
    }

    /**
     * Searches depth-first, root first, and returns the first TextView whose text equals the given
     * one. contentEquals compares any CharSequence, including styled text; the method returns null
     * when nothing matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
