/*
 * Builds an intro slideshow whose slides depend on which features the stored AppInfo turns on,
 * then sends the user to MainActivity when they finish or skip it. onCreate reads AppInfo from
 * ThisApplication's user preferences, adds one HelpFragment per enabled feature in a fixed order,
 * and styles the AppIntro done and skip buttons. Both exit paths clear the intro-start preference,
 * start MainActivity and finish this activity, so the intro is not left on the back stack.
 */
package pl.lorranix.miasto.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.help.HelpFragment;
import pl.lorranix.miasto.controllers.help.HelpItem;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper.TagAppInfo;

import static pl.lorranix.miasto.utils.Tools.appColors.alternativeColor;
import static pl.lorranix.miasto.utils.Tools.appColors.primaryColor;
import static pl.lorranix.miasto.utils.Tools.textStyles.bold;

public class HelpActivity extends AppIntro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The AppIntro base must be created before addSlide is called and before doneButton and
        // skipButton are read below.
        super.onCreate(savedInstanceState);

        setSkipText(getString(R.string.help_skip));
        setDoneText(getString(R.string.help_end));

        // getAppInfo() is dereferenced without a check, so preferences must already hold an
        // AppInfo when this screen opens.
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();

        if (appInfo.calendarIsOn) {
            // Each HelpItem takes a title, a help text, the _i and _h TagAppInfo icon keys and the
            // feature's layout color; the order of these blocks is the order the user sees the
            // slides.
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_calendar), getResources().getString(R.string.help_text_calendar), TagAppInfo.dasboard_icon_calendar_i, TagAppInfo.dasboard_icon_calendar_h, appInfo.getLayoutColorCalendar())));
        }
        if (appInfo.scannerIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_qr), getResources().getString(R.string.help_text_qr), TagAppInfo.dasboard_icon_scaner_i, TagAppInfo.dasboard_icon_scaner_h, appInfo.getLayoutColorScanner())));
        }
        if (appInfo.exhibitionIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_exhibits), getResources().getString(R.string.help_text_exhibits), TagAppInfo.dasboard_icon_exhibition_i, TagAppInfo.dasboard_icon_exhibition_h, appInfo.getLayoutColorExhibition())));
        }
        if (appInfo.plansIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_plan), getResources().getString(R.string.help_text_plan), TagAppInfo.dasboard_icon_plans_i, TagAppInfo.dasboard_icon_plans_h, appInfo.getLayoutColorPlans())));
        }
        if (appInfo.newsIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_news), getResources().getString(R.string.help_text_news), TagAppInfo.dasboard_icon_news_i, TagAppInfo.dasboard_icon_news_h, appInfo.getLayoutColorNews())));
        }
        // The social slide also needs a facebook entry, so the feature switched on without one
        // adds no slide.
        if (appInfo.socialIsOn && appInfo.facebook != null) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_social_media), getResources().getString(R.string.help_text_social_media), TagAppInfo.dasboard_icon_social_i, TagAppInfo.dasboard_icon_social_h, appInfo.getLayoutColorSocial())));
        }
        if (appInfo.quizIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.left_drawer_quiz), getResources().getString(R.string.help_text_quiz), TagAppInfo.dasboard_icon_quiz_i, TagAppInfo.dasboard_icon_quiz_h, appInfo.getLayoutColorQuiz())));
        }
        if (appInfo.numberIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.left_drawer_number), getResources().getString(R.string.help_text_number), TagAppInfo.dasboard_icon_numbers_i, TagAppInfo.dasboard_icon_numbers_h, appInfo.getLayoutColorNumber())));
        }
        if (appInfo.localizationIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.left_drawer_map), getResources().getString(R.string.help_text_localization), TagAppInfo.dasboard_icon_localization_i, TagAppInfo.dasboard_icon_localization_h, appInfo.getLayoutColorMap())));
        }
        if (appInfo.cuponsIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_coupons), getResources().getString(R.string.help_text_coupons), TagAppInfo.dasboard_icon_cupons_i, TagAppInfo.dasboard_icon_cupons_h, appInfo.getLayoutColorCoupon())));
        }
        if (appInfo.campaignIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_stamps), getResources().getString(R.string.help_text_campaign), TagAppInfo.dasboard_icon_campaigns_i, TagAppInfo.dasboard_icon_campaigns_h, appInfo.getLayoutColorStamps())));
        }
        if (appInfo.notificationsIsOn) {
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.menu_text_notifications), getResources().getString(R.string.help_text_notifications), TagAppInfo.dasboard_icon_notifications_i, TagAppInfo.dasboard_icon_notifications_h, appInfo.getLayoutColorNotifications())));
        }

        // dynamic tour
        if (appInfo.beaconUUID != null && !appInfo.beaconUUID.equals("")) {
            // Added only when a non-empty beaconUUID is stored; unlike the other slides it takes
            // two colors, the app's primary and alternative colors.
            addSlide(HelpFragment.newInstance(new HelpItem(getResources().getString(R.string.dynamic_tour), getResources().getString(R.string.help_text_beacon), TagAppInfo.i_beaconsoff, TagAppInfo.h_beaconsoff, Tools.getAppColor(getApplicationContext(), primaryColor), Tools.getAppColor(getApplicationContext(), alternativeColor))));
        }

        // button colors and fonts
        Tools.setDefaultTextViewColor(getApplicationContext(), (TextView) doneButton, (TextView) skipButton);
        // White is applied after both helpers, so it wins over any text color they set; the casts
        // assume AppIntro's buttons are TextViews.
        Tools.changeFont(bold, (TextView) doneButton, (TextView) skipButton);
        ((TextView) skipButton).setTextColor(Color.WHITE);
        ((TextView) doneButton).setTextColor(Color.WHITE);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Runs the AppIntro default first, then records that the intro is done and replaces this
        // activity with MainActivity.
        super.onDonePressed(currentFragment);

        ThisApplication.getUserPreferences().setIntroStart(false);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // Same outcome as onDonePressed, with the Intent built before the preference write, so
        // skipping marks the intro as done just like finishing.
        Intent intent = new Intent(this, MainActivity.class);
        ThisApplication.getUserPreferences().setIntroStart(false);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a bare HelpFragment without a HelpItem, unlike the HelpFragment.newInstance calls in
     * onCreate.
     */
    private HelpFragment createFragmentHelp(){
        return new HelpFragment();
    }
}
