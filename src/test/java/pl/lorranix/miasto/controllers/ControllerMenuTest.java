/*
 * Opens every menu tile of every layout and checks the screen it reaches, collecting mismatches in
 * a list so one run reports them all. TILES and SCREENS are parallel arrays indexed by the same t.
 * The first pass turns all modules on and tries ten layouts. The second switches all but the first
 * two off and tries four layouts. For each tile a fresh ControllerMenu becomes the router root,
 * its lists are scrolled to the tile's row, the label is tapped, and the test waits for either
 * another activity or a controller on top of main.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.activities.HelpActivity;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.coupons.list.CouponsController;
import pl.lorranix.miasto.controllers.notifications_list.NotificationsListController;
import pl.lorranix.miasto.controllers.social.SocialController;
import pl.lorranix.miasto.controllers.stamps.list.StampsListController;

@RunWith(RobolectricTestRunner.class)
public class ControllerMenuTest {

    /** The tiles in menu order and the screen each opens. */
    private static final String[] TILES = {"Calendar", "Exhibits", "News", "Plan", "Scanner", "Social media", "Number", "Map", "Quiz", "Coupons", "Stamps", "Notifications", "Help"};
    /**
     * HelpActivity is an activity rather than a controller, which is why the check below also
     * looks at AppHost.current().
     */
    private static final Class<?>[] SCREENS = {ControllerCalendar.class, ControllerNested.class, ControllerNews.class, ControllerPlan.class, ControllerQrScan.class, SocialController.class,
            ControllerNumbers.class, ControllerMap.class, ControllerQuizzes.class, CouponsController.class, StampsListController.class, NotificationsListController.class, HelpActivity.class};

    /** Brings the row at the position of a list layout on screen (rows of two in layout D's list, of four in G). */
    private static void scrollTo(View view, int position) {
        // Recurses through the whole view tree and scrolls every RecyclerView it meets to the same
        // position; leaves end the loop because they are not ViewGroups.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollTo(((ViewGroup) view).getChildAt(i), position);
        }
    }

    @Test
    public void everyTileOfEveryLayoutOpensItsScreen() throws Exception {
        MainActivity main = AppHost.mainScreen();
        // Granted once, since the grant holds for the rest of the test.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The app info is changed in place before each new menu is built.
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        List<String> wrong = new ArrayList<>();
        // all modules on (the store), then only the first two (the small A and B layouts, two big E fields, one J row)
        for (int modules : new int[] {TILES.length, 2}) {
            if (modules == 2) {
                // Every flag listed is switched off, so only the first two tiles, Calendar and
                // Exhibits, are expected.
                appInfo.newsIsOn = appInfo.plansIsOn = appInfo.scannerIsOn = appInfo.socialIsOn = appInfo.numberIsOn = appInfo.localizationIsOn = false;
                appInfo.quizIsOn = appInfo.cuponsIsOn = appInfo.campaignIsOn = appInfo.notificationsIsOn = appInfo.helpIsOn = false;
            }
            for (String layout : modules == 2 ? List.of("a", "b", "e", "j") : List.of("a", "b", "c", "d", "e", "f", "g", "h", "i", "j")) {
                appInfo.layout = layout;
                for (int t = 0; t < modules; t++) {
                    // layout C has no stamps tile
                    if (layout.equals("c") && TILES[t].equals("Stamps")) {
                        continue;
                    }
                    String tile = TILES[t];
                    Class<?> screen = SCREENS[t];
                    // A fresh root for each tile discards whatever screen the previous tap opened.
                    main.getRouter().setRoot(RouterTransaction.with(new ControllerMenu()).tag("ControllerMenu"));
                    // The row index depends on how many tiles share a row. For example, Coupons, t
                    // = 9, is row 2 in layout G (four per row), row 4 in D (two per row) and
                    // position 9 elsewhere.
                    scrollTo(AppHost.top(main).getView(), layout.equals("g") ? t / 4 : layout.equals("d") ? t / 2 : t);
                    // A missing label is recorded, and the tile is skipped rather than tapped.
                    if (!AppHost.pumpUntil(() -> AppHost.texts(AppHost.top(main).getView()).contains(tile), 2000)) {
                        wrong.add(layout + " " + tile + " not shown");
                        continue;
                    }
                    AppHost.tap(AppHost.top(main).getView(), tile);
                    boolean opened = AppHost.pumpUntil(() -> screen.isInstance(AppHost.current()) || screen.isInstance(AppHost.top(main)), 3000);
                    if (!opened) {
                        // Records the class actually reached: the foreign activity if one is
                        // current, otherwise main's top controller.
                        wrong.add(layout + " " + tile + " -> " + (AppHost.current() != main ? AppHost.current() : AppHost.top(main)).getClass().getSimpleName());
                    } else if (AppHost.current() != main) {
                        // The other activity is finished so that the next tile starts back on
                        // main.
                        AppHost.current().finish();
                    } else if (screen == CouponsController.class) {
                        // the list arrives from the API; leaving before it does is another case
                        AppHost.pumpUntil(() -> AppHost.texts(AppHost.top(main).getView()).contains("Kawa w ratuszu"), 5000);
                    }
                }
            }
        }
        // Comparing with an empty list makes a failure print every collected mismatch.
        assertEquals(List.of(), wrong);
    }
}
