package pl.lorranix.miasto.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.database.models.Notification;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.layout_schemas.SingleField;
import pl.lorranix.miasto.notifications.NotificationEventReceiver;
import pl.lorranix.miasto.qblib.application.BaseApplication;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.services.UpdateService;
import pl.lorranix.miasto.xml.DynamicSelector;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.SAXApiDataParser;

/**
 * Static helpers shared by the screens: navigation with on-demand downloads, app colours, fonts and
 * text sizes, selectors, floating buttons, notifications and alarms.
 */
public class Tools {

    public enum appColors {
        primaryColor,
        alternativeColor,
        kolor2
    }

    public enum textStyles {
        regular,
        bold,
        light
    }

    /**
     * Which pictures DynamicDownloadUtils fetches before a screen opens.
     */
    public enum downloadPictureType {
        allTours,
        allExhibitsByTourId,
        exhibitContent,
        coupons,
        plans,
        allNews,
        newsContent,
        eventContent,
        subpage,
        allQuizzes,
        quizContent
    }

    /**
     * Id of the ongoing dynamic tour notification; getUniqueNotificationId starts above it.
     */
    public static final int BEACON_NOTIFICATION_ID = 0;

    private static final String PREFS_NAME = "USER_PREFERENCES";
    private static final String FULL_DOWNLOAD_ONCE = "FULL_DOWNLOAD_ONCE";
    private static final String FIRST_RUN = "FIRST_RUN";
    private static final String LAST_NOTIFICATION_ID = "LAST_NOTIFICATION_ID";

    /**
     * Text size in sp for a factor of 1 at the smallest step; each step of MainActivity.TEXT_SIZE_TAG
     * adds 30%, so step 2 with factor 1.5 gives 16 * 1.5 * 1.6 = 38.4 sp.
     */
    private static final float BASE_TEXT_SIZE = 16f;
    private static final float TEXT_SIZE_STEP = 0.3f;

    /**
     * Font file of each AppInfo.Font family in the assets; one file per family, bold is derived from
     * it and light uses it as it is.
     */
    private static final String[] FONT_FILES = {"fonts/OpenSans.ttf", "fonts/Merriweather.ttf",
            "fonts/Roboto.ttf", "fonts/Lato.ttf", "fonts/SourceSansPro.ttf"};

    private static Typeface regularFont;
    private static Typeface boldFont;

    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * Screens whose tag shows the QR pin, and those that also show the number button.
     */
    private static final List<String> QR_PIN_TAGS = Arrays.asList("ControllerNested", "ControllerExhibits",
            "ControllerExhibitionDetail", "ControllerCalendar", "ControllerEvent", "ControllerNews",
            "ControllerNewsDetail", "ControllerPlan", "ControllerQuizzes");
    private static final List<String> NUMBER_FAB_TAGS = Arrays.asList("ControllerNested", "ControllerExhibits",
            "ControllerExhibitionDetail");

    // Navigation

    /**
     * Opens the controller through MainActivity.replaceFragment. With the per-item download mode
     * the pictures the screen needs (by type and id) are fetched first and the screen opens when
     * they are saved; otherwise it opens at once.
     */
    public static void changeFragmentAndDownloadFilesIfShould(Context context, Controller controller, String tag, long id, downloadPictureType downloadPictureType, boolean addToBackStack, boolean clearStack) {
        if (ThisApplication.getUserPreferences().getAppInfo().downloadMode == AppInfo.DownloadMode.partial) {
            DynamicDownloadUtils.getInstance().downloadPicturesAsync(context, controller, tag, id, downloadPictureType, addToBackStack, clearStack);
        } else {
            ((MainActivity) context).replaceFragment(new EventChangeFragment(controller, tag, addToBackStack, clearStack));
        }
    }

    // State

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean didFullDownloadOnce(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(FULL_DOWNLOAD_ONCE, false);
    }

    public static void setDidFullDownladOnce(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(FULL_DOWNLOAD_ONCE, true).apply();
    }

    public static void setFirstRun(BaseApplication application, boolean firstRun) {
        application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(FIRST_RUN, firstRun).apply();
    }

    public static void setIsAudioGuidePlaying(boolean playing) {
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /**
     * Language code of the app language named lang (its skrot), from that language's locale; an
     * unknown name is used as the code itself.
     */
    public static String getLangLocale(String lang) {
        for (AppLang appLang : ThisApplication.getUserPreferences().getAppLangs()) {
            if (appLang.equalsStringIgnoreCase(lang)) {
                return appLang.getLocale().getLanguage();
            }
        }
        return lang.toLowerCase();
    }

    // Notifications and alarms

    /**
     * Schedules the reminder of an event at its start time.
     */
    public static void setNotification(Context context, Event event) {
        NotificationEventReceiver.setupAlarm(context, event);
    }

    /**
     * Schedules a server notification at its date; code keeps the alarms of different
     * notifications apart.
     */
    public static void setNotification(Context context, Notification notification, int code) {
        NotificationEventReceiver.setupAlarm(context, notification, code);
    }

    /**
     * Cancels the alarm that setNotification scheduled with the notification id as its code.
     */
    public static void cancelNotification(Context context, long id) {
        NotificationEventReceiver.cancelAlarm(context, (int) id);
    }

    /**
     * Next id from a counter kept in the preferences, so ids stay unique across restarts.
     */
    public static int getUniqueNotificationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int id = prefs.getInt(LAST_NOTIFICATION_ID, BEACON_NOTIFICATION_ID) + 1;
        prefs.edit().putInt(LAST_NOTIFICATION_ID, id).commit();
        return id;
    }

    /**
     * Runs UpdateService's notification download at once, then every AppInfo.notificationFrequency
     * minutes; replaces any earlier schedule and does nothing without a positive frequency.
     */
    public static void startNotificationCheckService(Context context) {
        Integer minutes = PropertyHelper.intValue(ThisApplication.getUserPreferences().getAppInfo().notificationFrequency);
        if (minutes != null && minutes > 0) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(UpdateService.DOWNLOAD_TYPE, SAXApiDataParser.NOTIFICATION_DOWNLOAD);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long interval = minutes * 60 * 1000L;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        }
    }

    /**
     * Ongoing notification shown while the dynamic tour runs; it opens the main screen and is
     * removed with BEACON_NOTIFICATION_ID.
     */
    public static void setUncancelableNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.dynamic_tour))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, BEACON_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(BEACON_NOTIFICATION_ID, builder.build());
    }

    /**
     * Opens the calendar's insert screen filled with the event's title, times, description and
     * location.
     */
    public static void addEventToCalendar(Context context, Event event) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.getTitle())
                .putExtra(CalendarContract.Events.DESCRIPTION, event.getContent())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        if (event.getStarts() != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStarts().longValue());
        }
        if (event.getEnds() != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEnds().longValue());
        }
        context.startActivity(intent);
    }

    // Colours

    /**
     * Colour of the app info; an unset primary colour gives white.
     */
    public static int getAppColor(Context context, appColors color) {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        switch (color) {
            case alternativeColor:
                return appInfo.getAlternativeColor();
            case kolor2:
                return appInfo.getColor2();
            default:
                return TextUtils.isEmpty(appInfo.primaryColor) ? Color.WHITE : Color.parseColor(appInfo.primaryColor);
        }
    }

    public static void setDefaultTextViewColor(Context context, TextView... textViews) {
        int color = getAppColor(context, appColors.primaryColor);
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    public static void setDefaultTextViewAlternativeColor(Context context, TextView... textViews) {
        int color = getAppColor(context, appColors.alternativeColor);
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    /**
     * Text in pressedColor while pressed or focused, in defaultColor otherwise.
     */
    public static void setDefaultTextViewColorStates(Context context, int pressedColor, int defaultColor, TextView textView) {
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{pressedColor, pressedColor, defaultColor}));
    }

    // Fonts and text sizes

    /**
     * Loads the app info's font family from the assets (Open Sans when unset). Runs off the UI
     * thread at start; until then changeFont sets the system default.
     */
    public static void initializeFonts(Context context) {
        AppInfo.Font font = ThisApplication.getUserPreferences().getAppInfo().font;
        regularFont = Typeface.createFromAsset(context.getAssets(), FONT_FILES[font != null ? font.ordinal() : 0]);
        boldFont = Typeface.create(regularFont, Typeface.BOLD);
    }

    public static void changeFont(textStyles style, TextView... textViews) {
        Typeface typeface = style == textStyles.bold ? boldFont : regularFont;
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * The text size step (0, 1 or 2) the toolbar item stores under MainActivity.TEXT_SIZE_TAG.
     */
    public static int getTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(MainActivity.TEXT_SIZE_TAG, 0);
    }

    /**
     * Sets each view to BASE_TEXT_SIZE times factor, grown by the current text size step.
     */
    public static void changeTitleTextSize(Context context, float factor, TextView... textViews) {
        float size = BASE_TEXT_SIZE * factor * (1 + getTextSize(context) * TEXT_SIZE_STEP);
        for (TextView textView : textViews) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    // Selectors

    /**
     * SVG selector: the first file by default, the second while pressed; a null file leaves its
     * state out.
     */
    public static void setDefaultSelector(Context context, ImageView imageView, File defaultFile, File pressedFile) {
        imageView.setImageDrawable(new DynamicSelector(context, defaultFile, pressedFile));
    }

    public static void setDefaultSelector(Context context, ImageView imageView, File defaultFile, File pressedFile, float height, float width) {
        imageView.setImageDrawable(new DynamicSelector(context, defaultFile, pressedFile, (int) height, (int) width));
    }

    /**
     * For buttons the selector is the background, under the text.
     */
    public static void setDefaultSelector(Context context, TextView button, File defaultFile, File pressedFile) {
        button.setBackground(new DynamicSelector(context, defaultFile, pressedFile));
    }

    public static void setDefaultSelector(Context context, TextView button, File defaultFile, File pressedFile, float height, float width) {
        button.setBackground(new DynamicSelector(context, defaultFile, pressedFile, (int) height, (int) width));
    }

    public static void setDefaultSelector(Context context, MenuItem menuItem, File defaultFile, File pressedFile, float height, float width) {
        menuItem.setIcon(new DynamicSelector(context, defaultFile, pressedFile, (int) height, (int) width));
    }

    /**
     * Rounded background in color, turning pressedColor while pressed; radius is in dp.
     */
    public static void setCustomSelector(Context context, View view, int color, int pressedColor, int radius) {
        view.setBackground(new DynamicSelector(rectangle(context, color, radius), rectangle(context, pressedColor, radius)));
    }

    public static void setRadiusTransparentSelector(Context context, View view, int color, int radius) {
        setCustomSelector(context, view, color, Color.TRANSPARENT, radius);
    }

    /**
     * Background in color that turns transparent while pressed.
     */
    public static void setTransparentSelector(View view, int color) {
        view.setBackground(new DynamicSelector(new ColorDrawable(color), new ColorDrawable(Color.TRANSPARENT)));
    }

    /**
     * Circle outlined in color, filled with it while pressed.
     */
    public static void setupCircleBorderSelector(Context context, View view, int color) {
        view.setBackground(new DynamicSelector(circle(context, Color.TRANSPARENT, color), circle(context, color, color)));
    }

    /**
     * Circle filled with color, only outlined while pressed.
     */
    public static void setupCircleBorderFilledSelector(Context context, View view, int color) {
        view.setBackground(new DynamicSelector(circle(context, color, color), circle(context, Color.TRANSPARENT, color)));
    }

    /**
     * Lets the parent's selector take the press: the views neither click nor take focus.
     */
    public static void setFalseClickFocus(View... views) {
        for (View view : views) {
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    private static GradientDrawable rectangle(Context context, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(PixelUtil.dpToPx(context, radius));
        drawable.setColor(color);
        return drawable;
    }

    private static GradientDrawable circle(Context context, int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(PixelUtil.dpToPx(context, 2), strokeColor);
        return drawable;
    }

    // Stamp card

    /**
     * Empty stamp place: a circle with a dashed outline in color.
     */
    public static void setupStampBlank(Context context, View view, int color) {
        GradientDrawable drawable = circle(context, Color.TRANSPARENT, color);
        drawable.setStroke(PixelUtil.dpToPx(context, 2), color, PixelUtil.dpToPx(context, 4), PixelUtil.dpToPx(context, 4));
        view.setBackground(drawable);
    }

    /**
     * Collected stamp: a circle with a solid outline in color.
     */
    public static void setupStampLine(Context context, View view, int color) {
        view.setBackground(circle(context, Color.TRANSPARENT, color));
    }

    // Menu layouts with rotated squares

    /**
     * Square tile of layout J in the field's colour with its icon and title; the caller turns it by
     * -45 degrees into a diamond and places the rows below its id.
     */
    public static View setupDiamondItem(SingleField item, Context context) {
        View view = setupShapeItem(item, context, context.getResources().getDisplayMetrics().widthPixels / 8);
        view.setId(View.generateViewId());
        return view;
    }

    /**
     * Plain square in the field's colour that fills the gap at the side of a centred diamond.
     */
    public static View setupDiamondTriangleItem(SingleField item, Context context) {
        View view = new View(context);
        view.setBackgroundColor(item.getBackgroundColor());
        return view;
    }

    /**
     * Square tile of layout G pushed half out of its row, so only a triangle shows: position 1 on
     * the left, 2 on the right, 3 at the top, 4 at the bottom. The content (icon of iconSize) moves
     * offset pixels on screen toward the visible half; the shift is given in the square's own frame,
     * which the caller turns by -45 degrees.
     */
    public static View setupTriangleItem(SingleField item, Context context, int position, int iconSize, int offset) {
        ViewGroup view = setupShapeItem(item, context, iconSize);
        View content = view.getChildAt(0);
        float shift = (float) (offset / Math.sqrt(2));
        switch (position) {
            case 1:
                content.setTranslationX(shift);
                content.setTranslationY(shift);
                break;
            case 2:
                content.setTranslationX(-shift);
                content.setTranslationY(-shift);
                break;
            case 3:
                content.setTranslationX(-shift);
                content.setTranslationY(shift);
                break;
            case 4:
                content.setTranslationX(shift);
                content.setTranslationY(-shift);
                break;
        }
        return view;
    }

    private static ViewGroup setupShapeItem(SingleField item, Context context, int iconSize) {
        RelativeLayout layout = new RelativeLayout(context);
        setTransparentSelector(layout, item.getBackgroundColor());
        layout.setOnClickListener(item.getListener());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Turned back against the square's -45 degrees so the icon and title stay upright.
        content.setRotation(45);

        SVGImageView image = new SVGImageView(context);
        image.setContentDescription(item.getTitle());
        setDefaultSelector(context, image, AppInfo.getSVGFile(item.getiVersion()), AppInfo.getSVGFile(item.gethVersion()), iconSize, iconSize);
        setFalseClickFocus(image);
        content.addView(image, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView text = new TextView(context);
        text.setText(item.getTitle());
        text.setGravity(Gravity.CENTER);
        text.setAllCaps(true);
        setDefaultTextViewColor(context, text);
        changeFont(textStyles.bold, text);
        content.addView(text);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(content, params);
        return layout;
    }

    /**
     * Id generator for devices without View.generateViewId (before API 17).
     */
    public static int generateViewId() {
        return nextViewId.getAndIncrement();
    }

    // Screen and floating buttons

    /**
     * Display size in pixels, both sides times scale when one is given; for example 1080 x 1920
     * with 0.4 gives 432 x 768.
     */
    public static Point getScreenSize(Activity activity, Float scale) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        if (scale != null) {
            size.set((int) (size.x * scale), (int) (size.y * scale));
        }
        return size;
    }

    /**
     * Shows or hides the QR pin (only with the scanner on), then the audio guide and video
     * buttons; hiding the pin also hides the number button.
     */
    public static void fabsVisibility(MainActivity activity, boolean qr, boolean audio, boolean youtube) {
        activity.showFAB(qr && ThisApplication.getUserPreferences().getAppInfo().scannerIsOn);
        activity.showFABAudio(audio);
        activity.showFABYoutube(youtube);
    }

    /**
     * Floating buttons for the screen with this tag: every one hidden, then the QR pin on the list
     * and detail screens and the number button on the exhibit screens, each only when its module is
     * on. The detail screens show the audio and video buttons themselves.
     */
    public static void setFabVisibility(MainActivity activity, String tag) {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        activity.showFAB(false);
        if (appInfo.scannerIsOn && QR_PIN_TAGS.contains(tag)) {
            activity.getPinQr().show();
        }
        if (appInfo.numberIsOn && NUMBER_FAB_TAGS.contains(tag)) {
            activity.getNumberFAB().show();
        }
    }

    /**
     * Hides the button while the list scrolls and shows it again when the list stops, if the
     * scanner is on. Controllers call this on every attach of the same view, so the listener of
     * the previous attach is removed first.
     */
    public static void setupRecyclerOnScrollListener(RecyclerView recyclerView, final FloatingActionButton floatingActionButton) {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    floatingActionButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ThisApplication.getUserPreferences().getAppInfo().scannerIsOn) {
                    floatingActionButton.show();
                }
            }
        });
    }
}
