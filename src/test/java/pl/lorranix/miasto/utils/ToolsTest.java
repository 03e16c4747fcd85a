package pl.lorranix.miasto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Picture;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ToolsTest {

    private static final String RATUSZ_PICTURES = "EXHIBIT_ID = 11";

    @Test
    public void perItemDownloadFetchesTheExhibitsMediaBeforeOpeningItAndStaysWhenItFails() throws Exception {
        MainActivity main = AppHost.mainScreen();
        ThisApplication.getUserPreferences().getAppInfo().downloadMode = AppInfo.DownloadMode.partial;
        main.findViewById(R.id.left_drawer_item_4).performClick();
        AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Stare Miasto"), 10000);
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        AppHost.pumpUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Ratusz"), 10000);
        List<Picture> pictures = Picture.get(Picture.class, RATUSZ_PICTURES);
        for (Picture picture : pictures) {
            picture.setMedia_downloaded(0);
        }
        Picture.saveAll(pictures);

        int closedPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.getString(R.string.contentDownloadFail).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(main.findViewById(R.id.layout_sticky_viewpager));
        assertEquals(0, Picture.get(Picture.class, RATUSZ_PICTURES + " AND MEDIA_DOWNLOADED = 1").size());

        AppHost.startServer();
        ((RecyclerView) main.findViewById(R.id.exhibits_list)).getChildAt(0).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.layout_sticky_viewpager) != null, 10000));
        assertEquals(pictures.size(), Picture.get(Picture.class, RATUSZ_PICTURES + " AND MEDIA_DOWNLOADED = 1").size());
    }
}
