/*
 * Robolectric test of the picture gallery opened from the zoom icon on an exhibit's media pager.
 * Before navigating, it gives the picture described "Detal" the ID 145 in the database and renames
 * its image file to match, so the gallery must handle IDs above 127. It walks down the fourth
 * drawer item's lists to an exhibit and zooms the second media page. The gallery must then have
 * two pages, start at the tapped one, show tabs and load the image. Last, it zooms Ratusz's media
 * and expects a one-page gallery without tabs.
 */
package pl.lorranix.miasto.controllers.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bluelinelabs.conductor.support.RouterPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.adapters.ItemsAdapter;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.views.CustomViewPager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GalleryControllerTest {

    @Test
    public void zoomIconOpensGalleryOfTheExhibitsPicturesAtTheTappedOne() throws Exception {
        MainActivity main = AppHost.mainScreen();
        // a larger guide numbers its pictures past 127 (beyond the JVM's cache of boxed Longs)
        Picture detail = Picture.getSingle(Picture.class, "DESCRIPTION = '%s'", "Detal");
        // The row's ID is changed directly in the Picture table, so the rest of the app sees the
        // picture under 145.
        SmartDatabase.getDatabase().execSQL("UPDATE Picture SET ID = ? WHERE ID = ?", new Object[]{145L, detail.getID()});
        // Image files are stored under the picture ID, so the file is renamed with the row, or the
        // gallery would find no image for 145.
        Directories.getInstance().getPath(detail.getID() + "", Directories.Directory.Images)
                .renameTo(Directories.getInstance().getPath("145", Directories.Directory.Images));
        // Each tap opens the next list level; the waits make sure the next list has its rows
        // before row clicks by position.
        main.findViewById(R.id.left_drawer_item_4).performClick();
        AppHost.pumpUntil(() -> AppHost.shows(main, "Stare Miasto"), 10000);
        row(main, 0);
        AppHost.pumpUntil(() -> AppHost.shows(main, "Rynek"), 10000);
        row(main, 2);
        AppHost.pumpUntil(() -> AppHost.shows(main, "Pręgierz"), 10000);
        row(main, 1);
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.layout_sticky_viewpager) != null, 10000));
        CustomViewPager pager = main.findViewById(R.id.layout_sticky_viewpager);
        // Page 1 is made current first, so the pager creates that page and zoom can find its
        // router.
        pager.setCurrentItem(1);
        zoom(pager.getAdapter(), 1);

        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.gallery_controller_view_pager) != null, 10000));
        ViewPager gallery = main.findViewById(R.id.gallery_controller_view_pager);
        assertEquals(2, gallery.getAdapter().getCount());
        // The gallery must open at the tapped picture, the second one, not at the first.
        assertEquals(1, gallery.getCurrentItem());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.gallery_controler_tab_layout)).getTabCount());
        RouterPagerAdapter pages = (RouterPagerAdapter) gallery.getAdapter();
        // Each gallery page has its own router, and the root controller's view holds the zoomable
        // ImageView.
        ImageView photo = pages.getRouter(1).getBackstack().get(0).controller().getView().findViewById(R.id.gallery_item_zoom);
        // A drawable appears only when the image renamed to 145 was found and loaded.
        assertTrue(AppHost.pumpUntil(() -> photo.getDrawable() != null, 10000));

        // Ratusz has a picture, a sound and a film: the gallery holds the picture only.
        main.onBackPressed();
        // Two backs close the gallery and the exhibit detail, returning to the exhibit list.
        main.onBackPressed();
        AppHost.pumpUntil(() -> AppHost.shows(main, "Ratusz"), 10000);
        row(main, 0);
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.layout_sticky_viewpager) != null, 10000));
        zoom(((CustomViewPager) main.findViewById(R.id.layout_sticky_viewpager)).getAdapter(), 0);
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.gallery_controller_view_pager) != null, 10000));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.gallery_controller_view_pager)).getAdapter().getCount());
        // With a single picture the gallery shows no tabs, even though the exhibit also has a
        // sound and a film.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.gallery_controler_tab_layout)).getTabCount());
    }

    /**
     * Waits until the page's router has a root controller, then taps that controller's resize
     * icon, which opens the gallery.
     */
    private static void zoom(ItemsAdapter adapter, int page) {
        AppHost.pumpUntil(() -> adapter.getRouter(page) != null && adapter.getRouter(page).hasRootController(), 5000);
        adapter.getRouter(page).getBackstack().get(0).controller().getView().findViewById(R.id.fragment_media_picture_resize).performClick();
    }

    /**
     * Clicks the laid-out child at the given position, so positions count the rows currently on
     * screen.
     */
    private static void row(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(position).performClick();
    }
}
