/*
 * Hosts the app's main screen: a Conductor router inside a two-sided drawer layout, a toolbar with
 * option items, floating buttons, a bound audio PlayerService and a "next beacon" bar driven by
 * MainPresenter. The flags in AppInfo, read from the user preferences, decide which drawer rows,
 * menu items and first screen appear. Drawer clicks, menu items and EventChangeFragment events all
 * end in replaceFragment or Tools.changeFragmentAndDownloadFilesIfShould, which put controllers on
 * the router. EventBus onEvent handlers adjust the toolbar, background and content layout, and
 * forward beacon sightings to the presenter. The order matters: attachBaseContext sets the
 * language before onCreate, and onCreate builds the presenter and router before anything
 * navigates.
 */
package pl.lorranix.miasto.activities.main;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.TransitionChangeHandlerCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.HelpActivity;
import pl.lorranix.miasto.adapters.RightDrawerAdapter;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.beaconUtils.BeaconDetails;
import pl.lorranix.miasto.beaconUtils.BeaconLogic;
import pl.lorranix.miasto.beaconUtils.events.EventNewBeacon;
import pl.lorranix.miasto.beaconUtils.events.EventNewBeaconsAppear;
import pl.lorranix.miasto.controllers.ControllerCalendar;
import pl.lorranix.miasto.controllers.ControllerMap;
import pl.lorranix.miasto.controllers.ControllerMenu;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.controllers.ControllerNews;
import pl.lorranix.miasto.controllers.ControllerNumbers;
import pl.lorranix.miasto.controllers.ControllerPlan;
import pl.lorranix.miasto.controllers.ControllerQrScan;
import pl.lorranix.miasto.controllers.ControllerQuizzes;
import pl.lorranix.miasto.controllers.ControllerSearch;
import pl.lorranix.miasto.controllers.ControllerSubpage;
import pl.lorranix.miasto.controllers.Interface.ControllerSupport;
import pl.lorranix.miasto.controllers.coupons.list.CouponsController;
import pl.lorranix.miasto.controllers.notifications_list.NotificationsListController;
import pl.lorranix.miasto.controllers.social.SocialController;
import pl.lorranix.miasto.controllers.stamps.list.StampsListController;
import pl.lorranix.miasto.controllers.stamps.list.transitions.CampaignSharedElementTransitionChangeHandler;
import pl.lorranix.miasto.database.models.Subpage;
import pl.lorranix.miasto.events.EventChangeBackground;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.events.EventChangeToolbarBackground;
import pl.lorranix.miasto.events.EventChangeToolbarIconsColors;
import pl.lorranix.miasto.events.EventContentOverflow;
import pl.lorranix.miasto.events.EventShowLogoOnToolbar;
import pl.lorranix.miasto.events.FABVisibility;
import pl.lorranix.miasto.events.FragmentChangeListener;
import pl.lorranix.miasto.qblib.activities.BaseActivity;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.BothSideDrawer;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.services.PlayerService;
import pl.lorranix.miasto.utils.DynamicDownloadUtils;
import pl.lorranix.miasto.utils.LanguageContextWrapper;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.StartBackground;
import pl.lorranix.miasto.xml.DynamicSelector;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(value = R.layout.activity_main, withEventBus = true, toolbar = R.id.toolbar)
public class MainActivity extends BaseActivity implements FABVisibility, FragmentChangeListener, ControllerSupport, MainMvpView {
    private static final String TAG = "MainActivity";
    /**
     * Prefix for subpage backstack tags; onItemClick appends the subpage ID, so a subpage with ID
     * 7 gets the tag "SUBPAGE_FRAGMENT7" and every subpage has its own tag.
     */
    public static final String SUBPAGE_TAG = "SUBPAGE_FRAGMENT";
    /**
     * Item ids for the options menu, matched in onOptionsItemSelected; they must stay distinct
     * from each other and from android.R.id.home, which the same switch handles.
     */
    private static final int DYNAMIC_TOUR_ID = 2;
    private static final int SEARCH_ID = 3;
    private static final int TEXT_CHANGE_ID = 0;
    private static final int RIGHT_DRAWER_ID = 1;
    /**
     * Default SharedPreferences key for the text size step; onOptionsItemSelected cycles it
     * through 0, 1, 2 and posts an EventChangeSize after each change.
     */
    public static final String TEXT_SIZE_TAG = "TEXT_SIZE_TAG";
    /**
     * Black at alpha 150 of 255, used as the background overlay colour when AppInfo.aplaColor is
     * empty.
     */
    public static final int default_color = Color.argb(150, 0, 0, 0);
    /**
     * Static foreground flag: onPause sets it false and onResume sets it true, so other classes
     * can read whether this activity is on screen.
     */
    public static boolean onScreen = true;
    public static boolean isSolvingQuiz = false;
    /**
     * Drawer layout that holds the content and both drawers; onCreate registers all three with it,
     * and each navigation closes the START or END drawer.
     */
    @BindView(R.id.drawer)
    protected BothSideDrawer bgLayout;
    @BindView(R.id.right_drawer)
    protected View rightDrawer;
    @BindView(R.id.beacon_next_container)
    public LinearLayout beaconNextContainer;
    @BindView(R.id.beacon_next_text_btn)
    public TextView beaconNextBtn;
    @BindView(R.id.beacon_next_size)
    public TextView beaconNextSize;
    @BindView(R.id.left_drawer)
    protected View leftDrawer;
    /**
     * Left drawer icons; setupLeftDrawer gives each one its pair of SVG files only when the
     * matching AppInfo feature flag is on.
     */
    @BindView(R.id.left_drawer_item_0)
    protected SVGImageView item0;
    @BindView(R.id.left_drawer_item_1)
    protected SVGImageView item1;
    @BindView(R.id.left_drawer_item_2)
    protected SVGImageView item2;
    @BindView(R.id.left_drawer_item_3)
    protected SVGImageView item3;
    @BindView(R.id.left_drawer_item_4)
    protected SVGImageView item4;
    @BindView(R.id.left_drawer_item_5)
    protected SVGImageView item5;
    @BindView(R.id.left_drawer_item_6)
    protected SVGImageView item6;
    @BindView(R.id.left_drawer_item_7)
    protected SVGImageView item7;
    @BindView(R.id.left_drawer_item_8)
    protected SVGImageView item8;
    @BindView(R.id.left_drawer_item_9)
    protected SVGImageView item9;
    @BindView(R.id.left_drawer_item_10)
    protected SVGImageView item10;
    @BindView(R.id.left_drawer_item_11)
    protected SVGImageView item11;
    @BindView(R.id.left_drawer_item_12)
    protected SVGImageView item12;
    @BindView(R.id.left_drawer_item_quiz)
    protected SVGImageView itemQuiz;
    /**
     * Filled in onCreate with the non-deleted Subpage rows of the current language; clicks go to
     * onItemClick.
     */
    @BindView(R.id.right_drawer_list)
    protected ListView rightDrawerList;
    @BindView(R.id.left_drawer_view)
    protected LinearLayout left_drawer_view;
    /**
     * Row containers of the left drawer; setupLeftDrawer sets a row to GONE when its feature is
     * off, which removes the icon and the label together.
     */
    @BindView(R.id.left_drawer_item_0_ll)
    protected LinearLayout item0LinearLayout;
    @BindView(R.id.left_drawer_item_1_ll)
    protected LinearLayout item1LinearLayout;
    @BindView(R.id.left_drawer_item_2_ll)
    protected LinearLayout item2LinearLayout;
    @BindView(R.id.left_drawer_item_3_ll)
    protected LinearLayout item3LinearLayout;
    @BindView(R.id.left_drawer_item_4_ll)
    protected LinearLayout item4LinearLayout;
    @BindView(R.id.left_drawer_item_5_ll)
    protected LinearLayout item5LinearLayout;
    @BindView(R.id.left_drawer_item_6_ll)
    protected LinearLayout item6LinearLayout;
    @BindView(R.id.left_drawer_item_7_ll)
    protected LinearLayout item7LinearLayout;
    @BindView(R.id.left_drawer_item_8_ll)
    protected LinearLayout item8LinearLayout;
    @BindView(R.id.left_drawer_item_9_ll)
    protected LinearLayout item9LinearLayout;
    @BindView(R.id.left_drawer_item_10_ll)
    protected LinearLayout item10LinearLayout;
    @BindView(R.id.left_drawer_item_11_ll)
    protected LinearLayout item11LinearLayout;
    @BindView(R.id.left_drawer_item_12_ll)
    protected LinearLayout item12LinearLayout;
    @BindView(R.id.left_drawer_item_quiz_ll)
    protected LinearLayout itemQuizLinearLayout;
    /**
     * Labels of the left drawer rows; their text, font and colour are set in setupLeftDrawer.
     */
    @BindView(R.id.left_drawer_item_0_text)
    protected TextView item0Text;
    @BindView(R.id.left_drawer_item_1_text)
    protected TextView item1Text;
    @BindView(R.id.left_drawer_item_2_text)
    protected TextView item2Text;
    @BindView(R.id.left_drawer_item_3_text)
    protected TextView item3Text;
    @BindView(R.id.left_drawer_item_4_text)
    protected TextView item4Text;
    @BindView(R.id.left_drawer_item_5_text)
    protected TextView item5Text;
    @BindView(R.id.left_drawer_item_6_text)
    protected TextView item6Text;
    @BindView(R.id.left_drawer_item_7_text)
    protected TextView item7Text;
    @BindView(R.id.left_drawer_item_8_text)
    protected TextView item8Text;
    @BindView(R.id.left_drawer_item_9_text)
    protected TextView item9Text;
    @BindView(R.id.left_drawer_item_10_text)
    protected TextView item10Text;
    @BindView(R.id.left_drawer_item_12_text)
    protected TextView item12Text;
    @BindView(R.id.left_drawer_item_11_text)
    protected TextView item11Text;
    @BindView(R.id.left_drawer_item_quiz_text)
    protected TextView itemQuizText;
    @BindView(R.id.content_layout)
    protected RelativeLayout content;
    /**
     * Full-screen background view that onEvent(EventChangeBackground) feeds with an image file and
     * an overlay colour.
     */
    @BindView(R.id.background)
    protected StartBackground background;
    /**
     * View the Conductor router is attached to in onCreate; onEvent(EventContentOverflow) changes
     * its RelativeLayout rule to place it below the toolbar or under it.
     */
    @BindView(R.id.controller_container)
    protected ViewGroup container;
    /**
     * Floating buttons are public and also exposed through getters, so Tools.setFabVisibility and
     * controllers can show or hide them by screen tag.
     */
    @BindView(R.id.pinQR)
    public FloatingActionButton pinQr;
    @BindView(R.id.number_floating_button)
    public FloatingActionButton numberFloatingActionButton;
    @BindView(R.id.audio_floating_button)
    public FloatingActionButton audioFloatingButton;
    @BindView(R.id.youtube_floating_button)
    public FloatingActionButton youtubeFloatingActionButton;
    /**
     * Keeps the PlayerService only when the binder is a PlayerService.PlayerBinder.
     * onServiceDisconnected leaves the field as it was, and onDestroy clears it after unbinding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (iBinder instanceof PlayerService.PlayerBinder) {
                playerService = ((PlayerService.PlayerBinder) iBinder).getPlayerService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Null until binding completes and again after onDestroy; every use in this class checks for
     * null first.
     */
    private PlayerService playerService;
    /**
     * Set in onPause and read in onResume to decide whether to replay the last audio path.
     */
    private boolean wasPlayingBeforePause;
    /**
     * Menu items stay null when onCreateOptionsMenu does not add them; they are kept so the
     * toolbar colour handler and changeDynamicTourIcon can swap their icons later.
     */
    private MenuItem itemDynamicTour;
    private MenuItem itemSearch;
    /**
     * Set in onCreate only when AppInfo.beaconUUID is non-null. The dynamic tour menu item is
     * added only for a non-null, non-empty UUID, so the DYNAMIC_TOUR_ID branch always finds this
     * field set.
     */
    private BeaconLogic beaconLogic;
    private MenuItem itemTextChange;
    private MenuItem itemRightDrawer;
    private Toolbar toolbar;
    /**
     * Pixel size read once in onCreate from R.dimen.icon_toolbar_size; it is passed as both width
     * and height to every toolbar DynamicSelector, so it must be read before the navigation icon
     * or the menu is built.
     */
    private int iconToolbarSize;
    /**
     * Request code handed to startResolutionForResult when the location settings dialog is needed.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Created once, in enableLoc; while it is non-null a later enableLoc call does nothing, so the
     * settings check runs at most once per activity instance.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Attached in onCreate; navigation helpers, getTag and onBackPressed all dereference it, so
     * they must not run before onCreate.
     */
    private Router router;
    /**
     * The adapter item is cast to Subpage and skipped when null, while the right drawer closes in
     * every case. The subpage ID serves both as the backstack tag suffix and as the id passed to
     * the download helper.
     */
    @OnItemClick(R.id.right_drawer_list)
    public void onItemClick(int position) {
        Subpage subpage = (Subpage) rightDrawerList.getAdapter().getItem(position);
        if (subpage != null) {
            Tools.changeFragmentAndDownloadFilesIfShould(this, new ControllerSubpage().setSubpage(subpage), SUBPAGE_TAG + subpage.getID(), subpage.getID(), Tools.downloadPictureType.subpage, true, false);
        }
        bgLayout.closeDrawer(Gravity.END);
    }

    /**
     * The third EventChangeFragment argument is true unless the menu is configured as the first
     * screen (firstToShow 0).
     */
    @OnClick(R.id.left_drawer_item_0)
    public void onLeftDrawerClick0() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        replaceFragment(new EventChangeFragment(new ControllerMenu(), "ControllerMenu", appInfo.firstToShow != 0, true));

        bgLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @OnClick(R.id.pinQR)
    public void onPinQRClick() {
        runQRScanner();
    }

    /**
     * Reuses onNumbersClick, which also closes the left drawer even though the tap came from the
     * floating button.
     */
    @OnClick(R.id.number_floating_button)
    public void onNumberFABClick() {
        onNumbersClick();
    }

    @OnClick(R.id.left_drawer_item_quiz)
    public void onQuizClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(this, new ControllerQuizzes(), "ControllerQuizzes", -1, Tools.downloadPictureType.allQuizzes, true, true);
        bgLayout.closeDrawer(Gravity.START);
    }

    /**
     * The drawer closes at once; runQRScanner then waits for the asynchronous camera permission
     * result before navigating.
     */
    @OnClick(R.id.left_drawer_item_1)
    public void onQRScannerClick() {
        bgLayout.closeDrawer(Gravity.START);
        runQRScanner();
    }

    @OnClick(R.id.left_drawer_item_2)
    public void onNumbersClick() {
        bgLayout.closeDrawer(Gravity.START);
        replaceFragment(new EventChangeFragment(new ControllerNumbers(), "ControllerNumbers", true, false, true));
    }

    /**
     * Compares AppInfo.modulplanow with two string resources. Only the map mode asks for location
     * permission; the file mode and any other value open the same plan controller without asking.
     * Both helpers close the left drawer themselves.
     */
    @OnClick(R.id.left_drawer_item_3)
    public void onPlanClick() {
        final AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        if (appInfo.modulplanow.equals(getString(R.string.modul_planow_map))) {
            goToFragmentMapWithPermission();
        } else if (appInfo.modulplanow.equals(getString(R.string.modul_planow_plik))) {
            goToFragmentMapWithoutPermission();
        } else {
            //Żaden nie jest wybrany - bez mapy
            goToFragmentMapWithoutPermission();
        }
    }

    @OnClick(R.id.left_drawer_item_9)
    public void onCouponClick() {
        bgLayout.closeDrawer(Gravity.START);
        Tools.changeFragmentAndDownloadFilesIfShould(this, new CouponsController(), "ControllerCoupons", -1, Tools.downloadPictureType.coupons, true, true);
    }

    @OnClick(R.id.left_drawer_item_11)
    public void onNotificationsClick() {
        bgLayout.closeDrawer(Gravity.START);
        Tools.changeFragmentAndDownloadFilesIfShould(this, new NotificationsListController(), "ControllerNotifications", -1, Tools.downloadPictureType.coupons, true, true);
    }

    @OnClick(R.id.left_drawer_item_12)
    public void onStampsClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(this, new StampsListController(), "StampsListController", -1, Tools.downloadPictureType.coupons, true, true);
        bgLayout.closeDrawer(Gravity.START);
    }

    /**
     * Help opens as a separate activity on the Android task stack, not through the router, so the
     * router backstack is unchanged.
     */
    @OnClick(R.id.left_drawer_item_10)
    public void onHelpClick() {
        bgLayout.closeDrawer(Gravity.START);
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * Closes the drawer at once, then navigates only after the location permission request reports
     * granted; a denial or an error leaves the current screen as it is.
     */
    public void goToFragmentMapWithPermission() {
        bgLayout.closeDrawer(Gravity.START);
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                Tools.changeFragmentAndDownloadFilesIfShould(this, new ControllerPlan(), "ControllerPlan", -1, Tools.downloadPictureType.plans, true, true);
            }
        }, onError -> {
        });

    }

    public void goToFragmentMapWithoutPermission() {
        bgLayout.closeDrawer(Gravity.START);
        Tools.changeFragmentAndDownloadFilesIfShould(this, new ControllerPlan(), "ControllerPlan", -1, Tools.downloadPictureType.plans, true, true);
    }

    /**
     * Opens ControllerNested with parent id 0 through the download helper, using the allTours
     * download type.
     */
    @OnClick(R.id.left_drawer_item_4)
    public void onExhibitionClick() {
        bgLayout.closeDrawer(Gravity.START);
        Tools.changeFragmentAndDownloadFilesIfShould(this, new ControllerNested().setParentId(0L), "ControllerNested", -1, Tools.downloadPictureType.allTours, true, true);
    }

    /**
     * Calendar is pushed directly through replaceFragment, with no download step first.
     */
    @OnClick(R.id.left_drawer_item_5)
    public void onCalendarClick() {
        bgLayout.closeDrawer(Gravity.START);
        ControllerCalendar controllerCalendar = new ControllerCalendar();
        replaceFragment(new EventChangeFragment(controllerCalendar, "ControllerCalendar", true, true, true));
    }

    @OnClick(R.id.left_drawer_item_6)
    public void onLeftDrawerClick6() {
        Tools.changeFragmentAndDownloadFilesIfShould(this, new ControllerNews(), "ControllerNews", -1, Tools.downloadPictureType.allNews, true, true);
        bgLayout.closeDrawer(Gravity.START);
    }

    /**
     * Because the permission request is asynchronous, the drawer closes before the result arrives.
     * The map is centred on the location stored in AppInfo; when that location is null, or
     * permission is refused, nothing opens.
     */
    @OnClick(R.id.left_drawer_item_7)
    public void onLeftDrawerClick7() {
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
                Location location = appInfo.location;
                if (location != null) {
                    LatLng search = new LatLng(location.getLatitude(), location.getLongitude());
                    replaceFragment(new EventChangeFragment(ControllerMap.newInstance(getString(R.string.app_name), search), "ControllerMap", true, true, true));
                }
            }
        }, onError -> {
        });
        bgLayout.closeDrawer(Gravity.START);
    }

    @OnClick(R.id.left_drawer_item_8)
    public void onLeftDrawerClick8() {
        replaceFragment(new EventChangeFragment(new SocialController(), "SocialController", true, true));
        bgLayout.closeDrawer(Gravity.START);
    }

    /**
     * Gives controllers access to the support FragmentManager through the ControllerSupport
     * interface.
     */
    @Override
    public FragmentManager getSupportFragmentManagerAround() {
        return getSupportFragmentManager();
    }

    /**
     * Holds the beacon bookkeeping for the next-beacon bar and calls back into this activity
     * through MainMvpView.
     */
    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets two empty insertion-ordered sets. It is created before anything else
        // in onCreate because beacon events, setDynamicTourStatus and the next-beacon bar all go
        // through it, and loginToApp starts right away with this activity as context.
        presenter = new MainPresenter(this, new LinkedHashSet<>(), new LinkedHashSet<>());
        presenter.loginToApp(getContext());

        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();

        iconToolbarSize = getResources().getDimensionPixelOffset(R.dimen.icon_toolbar_size);

        toolbar = getToolbar();

        setSupportActionBar(toolbar);

        // The title is always hidden; the home button and the navigation icon appear only when the
        // left menu is enabled, so android.R.id.home can reach onOptionsItemSelected only in that
        // case.
        if (toolbar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (appInfo.leftMenuIsOn) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationIcon(new DynamicSelector(getBaseContext(), AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools), iconToolbarSize, iconToolbarSize));
                toolbar.setNavigationContentDescription(R.string.left_menu);
            }
        }

        bgLayout.registerContent(content);
        bgLayout.registerLeftDrawer(leftDrawer);
        bgLayout.registerRightDrawer(rightDrawer);
        // With the left menu off the drawer is both locked, so it cannot be swiped open, and GONE.
        if (appInfo.leftMenuIsOn) {
            bgLayout.setLeftLocked(false);
        } else {
            bgLayout.setLeftLocked(true);
        }

        if (!appInfo.leftMenuIsOn) {
            leftDrawer.setVisibility(View.GONE);
        }

        rightDrawer.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.primaryColor));
        setupLeftDrawer();

        // Loads the subpages of the current app language that are not flagged deleted, in
        // ascending ORDER_C; the trailing 1 and "ORDER_C" go with the %d and %s in the clause.
        List<Subpage> subpages = Subpage.get(Subpage.class, "LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' AND IS_DELETED != %d ORDER BY %s ASC", 1, "ORDER_C");
        RightDrawerAdapter adapter = new RightDrawerAdapter(this, R.layout.item_right_drawer, subpages);
        rightDrawerList.setAdapter(adapter);

        // BIND_AUTO_CREATE creates the service if it is not running; serviceConnection fills
        // playerService when the bind completes.
        bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);

        // attachRouter restores any saved controllers from savedInstanceState. When the router has
        // no root yet (a fresh start), firstView picks the first screen and the toolbar, layout
        // and background are reset to their defaults; a restored stack keeps its own state.
        router = Conductor.attachRouter(this, container, savedInstanceState);
        if (!router.hasRootController()) {
            firstView();

            pinQr.hide();
            audioFloatingButton.hide();
            youtubeFloatingActionButton.hide();
            numberFloatingActionButton.hide();

            onEvent(new EventChangeToolbarBackground(Color.TRANSPARENT));
            onEvent(new EventContentOverflow(false));

            onEvent(new EventChangeToolbarIconsColors(Tools.getAppColor(this, Tools.appColors.primaryColor)));
            // An empty aplaColor falls back to default_color; otherwise AppInfo.getAplaColor
            // supplies the overlay colour.
            onEvent(new EventChangeBackground("background_img", TextUtils.isEmpty(appInfo.aplaColor) ? default_color : appInfo.getAplaColor()));
        }

        // Beacon support starts only when a beacon UUID is configured; otherwise beaconLogic stays
        // null and getBeaconLogic returns null.
        if (appInfo.beaconUUID != null) {
            beaconLogic = BeaconLogic.getInstance().initializeBeacons(this);
        }
        requestSensorbergPermissions();

        // The location settings prompt runs only when the GPS provider is disabled and the device
        // actually has one; devices without GPS are never asked.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (hasGPSDevice(this)) {
                enableLoc();
            }
        }
    }

    public BeaconLogic getBeaconLogic() {
        return beaconLogic;
    }

    /**
     * Sets the router root from AppInfo.firstToShow. Values 0, 1, 2, 5 and 8 set a tagged root
     * directly; 3, 4, 6, 9, 10 and 11 hand the controller, its tag, -1 and a download type to
     * DynamicDownloadUtils.downloadPicturesRoot; any other value leaves the router without a root.
     */
    private void firstView() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        switch (appInfo.firstToShow) {
            case 0: // menu
                router.setRoot(RouterTransaction.with(new ControllerMenu()).tag("ControllerMenu"));
                break;
            case 1: // QR scanner
                router.setRoot(RouterTransaction.with(new ControllerQrScan()).tag("ControllerQrScan"));
                break;
            case 2: // numbers
                router.setRoot(RouterTransaction.with(new ControllerNumbers()).tag("ControllerNumbers"));
                break;
            case 3: // plans
                // In map mode the plan opens through the permission-guarded drawer helper, and a
                // second location permission request runs beside it. A permission error there
                // falls back to the menu as root; a denial leaves no root from this request.
                if (appInfo.modulplanow.equals(getString(R.string.modul_planow_map))) {
                    goToFragmentMapWithPermission();
                    new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                        if (granted) {
                            DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new ControllerPlan(), "ControllerPlan", -1, Tools.downloadPictureType.plans);
                        }
                    }, onError -> {
                        router.setRoot(RouterTransaction.with(new ControllerMenu()).tag("ControllerMenu"));
                    });
                } else {
                    // In file mode, or with any other plan module value, the plan goes straight to
                    // the download helper without a permission request.
                    DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new ControllerPlan(), "ControllerPlan", -1, Tools.downloadPictureType.plans);
                }
                break;
            case 4: // exhibitions
                DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new ControllerNested().setParentId(0L), "ControllerNested", -1, Tools.downloadPictureType.allTours);
                break;
            case 5: // calendar
                router.setRoot(RouterTransaction.with(new ControllerCalendar()).tag("ControllerCalendar"));
                break;
            case 6: // news
                DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new ControllerNews(), "ControllerNews", -1, Tools.downloadPictureType.allNews);
                break;
            case 7: // map
                // Opens the map through the drawer handler and also requests location permission
                // here to set the map as root. With a null stored location nothing is set, and an
                // error falls back to the menu as root.
                onLeftDrawerClick7();
                new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (granted) {
                        Location location = appInfo.location;
                        if (location != null) {
                            LatLng search = new LatLng(location.getLatitude(), location.getLongitude());
                            router.setRoot(RouterTransaction.with(ControllerMap.newInstance(getString(R.string.app_name), search)).tag("ControllerMap"));
                        }
                    }
                }, onError -> {
                    router.setRoot(RouterTransaction.with(new ControllerMenu()).tag("ControllerMenu"));
                });
                break;
            case 8: // social media
                router.setRoot(RouterTransaction.with(new SocialController()).tag("SocialController"));
                break;
            case 9: // quizzes
                DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new ControllerQuizzes(), "ControllerQuizzes", -1, Tools.downloadPictureType.allQuizzes);
                break;
            case 10: // coupons
                DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new CouponsController(), "CouponsController", -1, Tools.downloadPictureType.coupons);
                break;
            case 11: // campaigns
                DynamicDownloadUtils.getInstance().downloadPicturesRoot(getContext(), new StampsListController(), "StampsListController", -1, Tools.downloadPictureType.coupons);
                break;
            default:
                break;
        }

    }

    public Router getRouter() {
        return router;
    }

    /**
     * For each feature flag in AppInfo, either sets the row's icon from its SVG pair and its
     * label, or hides the whole row. All drawer and floating button icons use a fixed size of 100
     * for width and height, and the drawer background takes the app's primary colour.
     */
    private void setupLeftDrawer() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();

        int iconSize = 100;

        Tools.setDefaultSelector(getApplicationContext(), item0, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_dashboard), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_dashboard), iconSize, iconSize);
        item0Text.setText(R.string.left_drawer_dashboard);

        // The floating button icons are set here as well, whatever the drawer flags say, so they
        // are ready before any screen shows them.
        Tools.setDefaultSelector(getApplicationContext(),pinQr, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_pin_qr), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_pin_qr), iconSize, iconSize);
        Tools.setDefaultSelector(getApplicationContext(), audioFloatingButton, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_playsound), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_playsound), iconSize, iconSize);
        Tools.setDefaultSelector(getApplicationContext(), youtubeFloatingActionButton, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_playvideo), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_playvideo), iconSize, iconSize);
        if (appInfo.scannerIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item1, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_skaner), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_skaner), iconSize, iconSize);
            item1Text.setText(R.string.left_drawer_qr);
        } else {
            item1LinearLayout.setVisibility(View.GONE);
        }
        if (appInfo.numberIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item2, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_numerek), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_numerek), iconSize, iconSize);
            item2Text.setText(R.string.left_drawer_number);
        } else {
            item2LinearLayout.setVisibility(View.GONE);
        }
        if (appInfo.plansIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item3, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_planobiektu), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_planobiektu), iconSize, iconSize);
            item3Text.setText(R.string.left_drawer_plan);
        } else {
            item3LinearLayout.setVisibility(View.GONE);
        }
        if (appInfo.exhibitionIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item4, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_wystawy), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_wystawy), iconSize, iconSize);
            item4Text.setText(R.string.left_drawer_exhibits);
        } else {
            item4LinearLayout.setVisibility(View.GONE);
        }
        if (appInfo.calendarIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item5, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_kalendarz), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_kalendarz), iconSize, iconSize);
            item5Text.setText(R.string.left_drawer_calendar);
        } else {
            item5LinearLayout.setVisibility(View.GONE);
        }
        if (appInfo.newsIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item6, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_aktualnosci), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_aktualnosci), iconSize, iconSize);
            item6Text.setText(R.string.left_drawer_news);
        } else {
            item6LinearLayout.setVisibility(View.GONE);
        }
        if (appInfo.localizationIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item7, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_mapa), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_mapa), iconSize, iconSize);
            item7Text.setText(R.string.left_drawer_map);
        } else {
            item7LinearLayout.setVisibility(View.GONE);
        }
        // The social row needs both the flag and a non-null facebook value; if either is missing
        // the row is hidden.
        if (appInfo.socialIsOn && appInfo.facebook != null) {
            Tools.setDefaultSelector(getApplicationContext(), item8, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_socialmedia), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_socialmedia), iconSize, iconSize);
            item8Text.setText(R.string.left_drawer_social_media);
        } else {
            item8LinearLayout.setVisibility(View.GONE);
        }

        if (appInfo.cuponsIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item9, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_kupony), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_kupony), iconSize, iconSize);
            item9Text.setText(R.string.menu_text_coupons);
        } else {
            item9LinearLayout.setVisibility(View.GONE);
        }


        if (appInfo.helpIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item10, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_help), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_help), iconSize, iconSize);
            item10Text.setText(R.string.menu_text_help);
        } else {
            item10LinearLayout.setVisibility(View.GONE);
        }

        if (appInfo.notificationsIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item11, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_notifications), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_notifications), iconSize, iconSize);
            item11Text.setText(R.string.menu_text_notifications);
        } else {
            item11LinearLayout.setVisibility(View.GONE);
        }

        if (appInfo.campaignIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), item12, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_campaigns), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_campaigns), iconSize, iconSize);
            item12Text.setText(R.string.menu_text_stamps);
        } else {
            item12LinearLayout.setVisibility(View.GONE);
        }

        if (appInfo.quizIsOn) {
            Tools.setDefaultSelector(getApplicationContext(), itemQuiz, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools_quizy), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools_quizy), iconSize, iconSize);
            itemQuizText.setText(R.string.left_drawer_quiz);
        } else {
            itemQuizLinearLayout.setVisibility(View.GONE);
        }

        Tools.changeFont(Tools.textStyles.regular, item0Text, item1Text, item2Text, item3Text, item4Text, item5Text, item6Text, item7Text, item8Text, item0Text, itemQuizText, item9Text, item10Text, item11Text, item12Text, beaconNextBtn);
        Tools.setDefaultTextViewAlternativeColor(getApplicationContext(), item0Text, item1Text, item2Text, item3Text, item4Text, item5Text, item6Text, item7Text, item8Text, itemQuizText, item9Text, item10Text, item11Text, item12Text, beaconNextBtn);

        leftDrawer.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.primaryColor));
    }

    /**
     * Relies on the toolbar field set in onCreate; calling it earlier would dereference null.
     */
    public void setVisibleTopBar(boolean value) {
        if (value) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before onCreate, so every getString and layout in this activity resolves in the app
     * language saved in the user preferences rather than the system language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, ThisApplication.getUserPreferences().getCurrentAppLang().getName()));
    }

    /**
     * Tear-down order: close the download window, turn off a running dynamic tour (which stops
     * beacons and resets the presenter), release the drawer SVG views, unbind and drop the player
     * service, disconnect the Play Services client, cancel the beacon notification, and stop the
     * service before calling super.
     */
    @Override
    protected void onDestroy() {
        DynamicDownloadUtils.getInstance().dismissWindow();
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        // The check repeats the menu condition (non-null, non-empty UUID), so
        // setDynamicTourStatus(false) only runs when the beacon field was initialised.
        if (appInfo.beaconUUID != null && !appInfo.beaconUUID.equals("")) {
            BeaconLogic beaconLogic = BeaconLogic.getInstance();
            if (beaconLogic.getIsDynamicTourTurnedOn()) {
                setDynamicTourStatus(false);
            }
        }
        rightDrawerList.setOnItemClickListener(null);
        item0.free();
        item1.free();
        item2.free();
        item3.free();
        item4.free();
        item5.free();
        item6.free();
        item7.free();
        item8.free();
        unbindService(serviceConnection);
        playerService = null;
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(Tools.BEACON_NOTIFICATION_ID);
        stopService(new Intent(this, PlayerService.class));
        super.onDestroy();
    }

    /**
     * Marks the activity off screen, records the player state for onResume and stops audio, then
     * hides the soft keyboard using the focused view's window token; with no focused view the
     * keyboard is left alone.
     */
    @Override
    public void onPause() {
        onScreen = false;
        if (playerService != null) {
            wasPlayingBeforePause = playerService.isPlaying();
            playerService.stop();
        }
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreen = true;
        // Replays only when there is a bound service, a non-empty last path and the flag recorded
        // in onPause; otherwise audio stays stopped.
        if (playerService != null && !TextUtils.isEmpty(playerService.getLastPath()) && wasPlayingBeforePause) {
            playerService.play(playerService.getLastPath());
        }
    }

    public PlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Adds search, dynamic tour and text size items only when their AppInfo conditions hold, and
     * always adds the right drawer item. The order arguments 0 to 3 place them in that sequence on
     * the toolbar, and all are shown as actions rather than in an overflow menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        if (appInfo.searchIsOn) {
            itemSearch = menu.add(0, SEARCH_ID, 0, getString(R.string.search_item));
            Tools.setDefaultSelector(getBaseContext(), itemSearch, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_search), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_search), iconToolbarSize, iconToolbarSize);
            itemSearch.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (appInfo.beaconUUID != null && !appInfo.beaconUUID.equals("")) {
            itemDynamicTour = menu.add(0, DYNAMIC_TOUR_ID, 1, getString(R.string.dynamic_tour));
            Tools.setDefaultSelector(getApplicationContext(), itemDynamicTour, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_beaconsoff), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_beaconsoff), iconToolbarSize, iconToolbarSize);
            itemDynamicTour.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (appInfo.fontsizeIsOn) {
            itemTextChange = menu.add(0, TEXT_CHANGE_ID, 2, getString(R.string.font_size));
            Tools.setDefaultSelector(getBaseContext(), itemTextChange, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_skalowanie_tekstu), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_skalowanie_tekstu), iconToolbarSize, iconToolbarSize);
            itemTextChange.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        itemRightDrawer = menu.add(0, RIGHT_DRAWER_ID, 3, getString(R.string.right_menu));
        Tools.setDefaultSelector(getBaseContext(), itemRightDrawer, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_hamburger), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_hamburger), iconToolbarSize, iconToolbarSize);
        itemRightDrawer.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every id handled here and defers unknown ids to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            case RIGHT_DRAWER_ID:
                bgLayout.openDrawer(Gravity.END);
                break;
            case TEXT_CHANGE_ID:
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Cycles the stored step: unset (-1) gives 0, then 0 gives 1, 1 gives 2, and 2
                // wraps back to 0 through the modulo 3.
                int toPut = (sp.getInt(TEXT_SIZE_TAG, -1) + 1) % 3;
                // commit writes synchronously, so the new value is stored before EventChangeSize
                // is posted.
                sp.edit().putInt(TEXT_SIZE_TAG, toPut).commit();
                EventBus.getDefault().post(new EventChangeSize());
                break;
            case SEARCH_ID:
                replaceFragment(new EventChangeFragment(new ControllerSearch(), "ControllerSearch", true, false, true));
                break;
            case DYNAMIC_TOUR_ID:
                // Toggles the dynamic tour. Turning it off also cancels the beacon notification;
                // turning it on posts the uncancelable notification once setDynamicTourStatus
                // gets the permission.
                if (beaconLogic.getIsDynamicTourTurnedOn()) {
                    setDynamicTourStatus(false);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(Tools.BEACON_NOTIFICATION_ID);
                } else {
                    setDynamicTourStatus(true);
                }
                break;
            case android.R.id.home:
                bgLayout.openDrawer(Gravity.START);
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * Turning off runs at once: stop the tour, clear the presenter's beacons, hide the next-beacon
     * bar and switch to the "off" icon. Turning on waits for Bluetooth admin and coarse location
     * permission; only when granted are the beacon notification posted, the beacons reset, the tour
     * started and the "on" icon shown.
     */
    public void setDynamicTourStatus(boolean status) {
        if (!status) {
            beaconLogic.stopDynamicTour();
            presenter.resetBeacons();
            dismissNextBeacon();
            changeDynamicTourIcon(TagHelper.TagAppInfo.i_beaconsoff, TagHelper.TagAppInfo.h_beaconsoff);
        } else {
            new RxPermissions(this).request(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
                if (granted) {
                    if (status) {
                        Tools.setUncancelableNotification(getApplicationContext());
                        presenter.resetBeacons();
                        beaconLogic.startDynamicTour();
                        changeDynamicTourIcon(TagHelper.TagAppInfo.i_beaconson, TagHelper.TagAppInfo.h_beaconson);
                    }
                }
            }, onError -> {
            });
        }
    }

    /**
     * Runs on every onCreate. Once the permission request returns a result, the application starts
     * Sensorberg (if a key exists) and Tools.setBluetooth(true) is called; errors are ignored.
     */
    public void requestSensorbergPermissions() {
        new RxPermissions(this).request(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            ((ThisApplication) getApplication()).startSensorbergIfKeyExist();
            Tools.setBluetooth(true);
        }, onError -> {
        });

    }

    /**
     * Returns false when there is no LocationManager or no provider list, and true only when the
     * GPS provider is among all providers, whether enabled or not.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds and connects a Play Services client once, then asks the Settings API whether
     * high-accuracy location is satisfied. A suspended connection is reconnected, and a failed one
     * is only logged.
     */
    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            // High accuracy with a 30 000 ms interval and a 5 000 ms fastest interval; this
            // request only describes the settings to check and is not used to receive updates in
            // this class.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            // Asks the settings check to always show the dialog when a resolution is possible.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is handled, by showing the system dialog with
                    // REQUEST_LOCATION; every other status and a SendIntentException are ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(MainActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Does nothing before onCreateOptionsMenu has added the dynamic tour item, or when beacons are
     * not configured and the item was never added.
     */
    private void changeDynamicTourIcon(TagHelper.TagAppInfo i, TagHelper.TagAppInfo h) {
        if (itemDynamicTour != null) {
            itemDynamicTour.setIcon(new DynamicSelector(getBaseContext(), AppInfo.getSVGFile(i), AppInfo.getSVGFile(h), iconToolbarSize, iconToolbarSize));
        }
    }

    /**
     * An open drawer takes the back press first. Otherwise the router pops; if it had nothing to
     * pop, the activity's default back runs. After a pop, the floating buttons are updated for the
     * tag of the new top controller.
     */
    @Override
    public void onBackPressed() {
        if (bgLayout.isDrawerOpen(Gravity.END) || bgLayout.isDrawerOpen(Gravity.START)) {
            bgLayout.closeDrawers();
        } else {
            if (!router.handleBack()) {
                super.onBackPressed();
            } else {
                Tools.setFabVisibility(this, router.getBackstack().get(router.getBackstackSize() - 1).tag());
            }
        }
    }

    /**
     * Returns the tag of the top controller; the backstack must not be empty, since an empty one
     * makes the index -1.
     */
    public String getTag() {
        return router.getBackstack().get(router.getBackstackSize() - 1).tag();

    }

    /**
     * Delegates to showFAB(false), which hides all four floating buttons.
     */
    @Override
    public void hideFabs() {
        showFAB(false);

    }

    public Router getMainRouter() {
        return router;
    }

    /**
     * Central navigation entry. It runs only for a non-null controller, and with preventCopy set
     * it also needs an empty backstack or a different top tag. Before the transaction it hides the
     * keyboard, resets audio and updates the floating buttons for the new tag; afterwards it
     * optionally restores the toolbar and changes the background.
     */
    @Override
    public void replaceFragment(EventChangeFragment event) {
        // Example: with preventCopy set, a top tag of "ControllerNumbers" and an event tag of
        // "ControllerNumbers", the whole method does nothing, so tapping the same drawer row twice
        // does not stack a second copy.
        if (event.getController() != null && (!event.isPreventCopy() || router.getBackstackSize() <= 0 || !router.getBackstack().get(router.getBackstackSize() - 1).tag().equals(event.getTag()))) {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Any navigation stops and resets audio and clears the audio guide playing flag.
            if (playerService != null) {
                playerService.reset();
                Tools.setIsAudioGuidePlaying(false);
            }
            if (!TextUtils.isEmpty(event.getTag())) {
                Tools.setFabVisibility(this, event.getTag());
            }

            // RELEASE_DETACH makes Conductor drop the controller's view when it is detached,
            // instead of keeping it while on the backstack.
            event.getController().setRetainViewMode(Controller.RetainViewMode.RELEASE_DETACH);
            // Four cases: clear stack plus add to backstack pops everything above the root and
            // pushes; clear stack alone pops to the root; add to backstack alone pushes with a
            // shared-element or fade change handler; neither replaces the top controller.
            if (event.isClearStack() && event.isAddToBackStack()) {
                // pop everything except the root before pushing the new controller
                List<RouterTransaction> list = router.getBackstack();
                // Trace with backstack [root, B, C]: reversed to [C, B, root]; index 1 pops C,
                // index 2 pops B, index 3 equals the size so the root stays, and the new
                // controller is pushed on top of it.
                Collections.reverse(list);
                int index = 1;
                for (RouterTransaction transaction : list) {
                    if (index != list.size()) {
                        router.popController(transaction.controller());
                    }
                    index++;
                }
                router.pushController(RouterTransaction.with(event.getController())
                        .pushChangeHandler(new FadeChangeHandler()).popChangeHandler(new FadeChangeHandler()).tag(event.getTag()));
            } else if (event.isClearStack()) {
                // In this case the event's controller is not pushed; the result is just the root
                // controller.
                router.popToRoot();
            } else if (event.isAddToBackStack()) {
                // Shared transitions use CampaignSharedElementTransitionChangeHandler with the
                // event's names for both push and pop, with FadeChangeHandler as the alternative
                // handler inside TransitionChangeHandlerCompat.
                if (event.isSharedTransition()) {
                    router.pushController(RouterTransaction.with(event.getController())
                            .pushChangeHandler(new TransitionChangeHandlerCompat(
                                    new CampaignSharedElementTransitionChangeHandler(event.getNames()), new FadeChangeHandler()))
                            .popChangeHandler(new TransitionChangeHandlerCompat(
                                    new CampaignSharedElementTransitionChangeHandler(event.getNames()), new FadeChangeHandler())
                            ).tag(event.getTag()));
                } else {
                    router.pushController(RouterTransaction.with(event.getController())
                            .pushChangeHandler(new FadeChangeHandler()).popChangeHandler(new FadeChangeHandler()).tag(event.getTag()));
                }
            } else {
                router.replaceTopController(RouterTransaction.with(event.getController())
                        .pushChangeHandler(new FadeChangeHandler()).popChangeHandler(new FadeChangeHandler()).tag(event.getTag()));
            }


            // Restoring the toolbar replays the same three defaults onCreate applies: transparent
            // background, container below the toolbar, and icons in the primary colour.
            if (event.isRestoreToolbar()) {
                onEvent(new EventChangeToolbarBackground(Color.TRANSPARENT));
                onEvent(new EventContentOverflow(false));
                onEvent(new EventChangeToolbarIconsColors(Tools.getAppColor(this, Tools.appColors.primaryColor)));
            }


            if (event.isChangeBackground()) {
                onEvent(new EventChangeBackground(event.getBackground(), event.getApla()));
            }
        }
    }

    /**
     * Resolves the background name as a file in the Images directory and passes it, with the
     * overlay colour, to StartBackground.
     */
    public void onEvent(EventChangeBackground event) {
        File backgroundFile = Directories.getInstance().getPath(event.getBackground(), Directories.Directory.Images);
        background.setupBackground(backgroundFile, event.getApla());
    }

    /**
     * A false event turns off the action bar logo.
     */
    public void onEvent(EventShowLogoOnToolbar event) {
        if (event.isShow()) {
            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                float iconMenuSize = getResources().getDimensionPixelOffset(R.dimen.icon_toolbar_size);
            }
        } else {
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
    }

    /**
     * Switches to the UI thread, so the event may be posted from any thread. bringToFront keeps
     * the toolbar drawn above the controller container when the content overflows under it.
     */
    public void onEvent(EventChangeToolbarBackground event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toolbar toolbar = getToolbar();
                toolbar.setBackgroundColor(event.getColor());
                toolbar.bringToFront();
            }
        });
    }

    /**
     * An anchor of 0 means no anchor in RelativeLayout, so an overflow lets the container extend
     * under the toolbar; no overflow sets the container below R.id.toolbar. Params are changed in
     * place only when the container already has them.
     */
    public void onEvent(EventContentOverflow event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.BELOW, event.isOverflow() ? 0 : R.id.toolbar);
        }
    }

    /**
     * A single sighted beacon is recorded in the presenter with false as the second argument.
     */
    public void onEvent(EventNewBeacon event) {
        presenter.addSeenBeacon(event.getBeacon(), false);
    }

    /**
     * A batch of newly appeared beacons is added to the presenter's set.
     */
    public void onEvent(EventNewBeaconsAppear event) {
        presenter.addBeacons(event.getBeaconsSet());
    }

    /**
     * Rebuilds the navigation icon (only while the left drawer is unlocked) and the icons of every
     * menu item that exists, on the UI thread. The dynamic tour icon follows the current tour
     * state, and changeDynamicTourIcon skips it when the item was never added.
     */
    public void onEvent(EventChangeToolbarIconsColors event) {
        runOnUiThread(() -> {
            Toolbar toolbar1 = getToolbar();
            if (toolbar1 != null) {
                if (!bgLayout.isLeftLocked()) {
                    toolbar1.setNavigationIcon(new DynamicSelector(getBaseContext(), AppInfo.getSVGFile(TagHelper.TagAppInfo.i_tools), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_tools), iconToolbarSize, iconToolbarSize));
                }
            }
            if (itemTextChange != null) {
                itemTextChange.setIcon(new DynamicSelector(getBaseContext(), AppInfo.getSVGFile(TagHelper.TagAppInfo.i_skalowanie_tekstu), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_skalowanie_tekstu), iconToolbarSize, iconToolbarSize));
            }
            if (itemRightDrawer != null) {
                itemRightDrawer.setIcon(new DynamicSelector(getBaseContext(), AppInfo.getSVGFile(TagHelper.TagAppInfo.i_hamburger), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_hamburger), iconToolbarSize, iconToolbarSize));
            }
            if (itemSearch != null) {
                itemSearch.setIcon(new DynamicSelector(getBaseContext(), AppInfo.getSVGFile(TagHelper.TagAppInfo.i_search), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_search), iconToolbarSize, iconToolbarSize));
            }
            if (beaconLogic != null && beaconLogic.getIsDynamicTourTurnedOn()) {
                changeDynamicTourIcon(TagHelper.TagAppInfo.i_beaconson, TagHelper.TagAppInfo.h_beaconson);
            } else {
                changeDynamicTourIcon(TagHelper.TagAppInfo.i_beaconsoff, TagHelper.TagAppInfo.h_beaconsoff);
            }
        });

    }


    /**
     * Shows the next-beacon bar. The count text comes from presenter.getBeaconsSizeToSeen (3 gives
     * " (3)"), and a click hands this beacon back to presenter.onBeaconClick.
     */
    @Override
    public void setNextBeacon(BeaconDetails beacon, int size) {
        beaconNextContainer.setVisibility(View.VISIBLE);
        beaconNextSize.setText(" (" + presenter.getBeaconsSizeToSeen() + ")");
        beaconNextBtn.setText(getString(R.string.beacons_continue_next));
        Tools.setDefaultTextViewColor(getContext(), beaconNextSize, beaconNextBtn);
        Tools.changeTitleTextSize(getContext(), 1.2f, beaconNextSize, beaconNextBtn);
        Tools.changeFont(Tools.textStyles.light, beaconNextSize, beaconNextBtn);

        beaconNextContainer.setOnClickListener(v -> presenter.onBeaconClick(beacon));
    }

    /**
     * A positive remaining count refreshes the number; zero or less hides the bar and leaves its
     * click listener in place.
     */
    @Override
    public void updateNextBeaconsSize() {
        if (presenter.getBeaconsSizeToSeen() > 0) {
            beaconNextSize.setText(" (" + presenter.getBeaconsSizeToSeen() + ")");
        } else {
            beaconNextContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is cleared as well as the view hidden, so a stale beacon can't be opened
     * after the tour stops.
     */
    @Override
    public void dismissNextBeacon() {
        beaconNextContainer.setVisibility(View.GONE);
        beaconNextContainer.setOnClickListener(null);
    }

    /**
     * Returns the activity itself, which is also the language-wrapped context, for the presenter
     * and Tools calls.
     */
    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Navigates only after CAMERA permission is granted; a denial or an error leaves the current
     * screen unchanged.
     */
    public void runQRScanner() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) replaceFragment(new EventChangeFragment(new ControllerQrScan(), "ControllerQrScan", true, false, true));
        }, error -> {
        });
    }

    public FloatingActionButton getPinQr() {
        return pinQr;
    }

    public FloatingActionButton getNumberFAB() {
        return numberFloatingActionButton;
    }

    public FloatingActionButton getAudioFloatingButton() {
        return audioFloatingButton;
    }

    public FloatingActionButton getYoutubeFloatingActionButton() {
        return youtubeFloatingActionButton;
    }

    /**
     * True shows only the QR button; false hides all four buttons.
     */
    @Override
    public void showFAB(boolean visibility) {
        if (visibility) {
            pinQr.show();
        } else {
            pinQr.hide();
            numberFloatingActionButton.hide();
            youtubeFloatingActionButton.hide();
            audioFloatingButton.hide();
        }
    }

    public void showFABAudio(boolean visibility) {
        if (visibility) {
            audioFloatingButton.show();
        } else {
            audioFloatingButton.hide();
        }
    }

    public void showFABYoutube(boolean visibility) {
        if (visibility) {
            youtubeFloatingActionButton.show();
        } else {
            youtubeFloatingActionButton.hide();
        }
    }

    public void showFABNumber(boolean visibility) {
        if (!visibility) {
            numberFloatingActionButton.hide();
        }
    }

    /**
     * Relies on the toolbar field set in onCreate, like setVisibleTopBar.
     */
    public void toolbarVisibility(boolean visbility) {
        if (visbility) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

}
