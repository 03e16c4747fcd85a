/*
 * Opens the social links screen from drawer item 8 on the main screen, with the Google Plus link
 * cleared. It checks which labels are shown and in what order, then taps the Twitter entry and
 * checks the intent that the tap starts.
 */
package pl.lorranix.miasto.controllers.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SocialControllerTest {

    @Test
    public void drawerShowsSetLinksAndTapOpensLink() throws Exception {
        MainActivity main = AppHost.mainScreen();
        // The field is cleared before the drawer item is tapped, so the screen is built with it
        // empty. The list asserted below holds only the other four labels.
        ThisApplication.getUserPreferences().getAppInfo().googlePlus = null;
        main.findViewById(R.id.left_drawer_item_8).performClick();
        // The wait's result is asserted, so the test fails if the Facebook view hasn't appeared by
        // the 10000 limit.
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.social_facebook) != null, 10000));
        // The Facebook entry's parent is taken as the row that holds all the links. Comparing its
        // texts to a list checks both the order of the labels and that nothing else is shown.
        View social = (View) main.findViewById(R.id.social_facebook).getParent();
        assertEquals(Arrays.asList(main.getString(R.string.social_facebook), main.getString(R.string.social_twitter),
                main.getString(R.string.social_instagram), main.getString(R.string.social_linkedin)), AppHost.texts(social));

        main.findViewById(R.id.social_twitter).performClick();
        // The shadow application records activities the app asked to start instead of starting
        // them, so the tap's intent can be read here.
        Intent sent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://twitter.com/miasto", sent.getDataString());
    }
}
