/*
 * Builds the main menu screen, whose arrangement is picked at runtime from the layout key stored
 * in AppInfo. inflateView first calls setupFieldsList, which builds thirteen entries in a fixed
 * order and removes the disabled ones. It then inflates the XML that matches the key and the entry
 * count. After ButterKnife binds the views, onViewBound calls setpUpViewLayout, which runs the
 * setup for the same key: it styles bound static views, builds views in code, or hands grouped
 * entries to adapters. Every entry ends in one of the on...Click handlers, which swap fragments
 * through Tools or MainActivity (some after a permission request) or start HelpActivity.
 */
package pl.lorranix.miasto.controllers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.gms.maps.model.LatLng;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.HelpActivity;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.controllers.coupons.list.CouponsController;
import pl.lorranix.miasto.controllers.notifications_list.NotificationsListController;
import pl.lorranix.miasto.controllers.social.SocialController;
import pl.lorranix.miasto.controllers.stamps.list.StampsListController;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.layout_schemas.DoubleField;
import pl.lorranix.miasto.layout_schemas.ImageViewCarouselFragment;
import pl.lorranix.miasto.layout_schemas.ItemClickSupport;
import pl.lorranix.miasto.layout_schemas.RecyclerViewSchemaOnClickListener;
import pl.lorranix.miasto.layout_schemas.SchemaListAdapter;
import pl.lorranix.miasto.layout_schemas.SchemaListAdapterAB;
import pl.lorranix.miasto.layout_schemas.SchemaListDoubleAdapter;
import pl.lorranix.miasto.layout_schemas.SingleField;
import pl.lorranix.miasto.layout_schemas.layoutG.QuadraField;
import pl.lorranix.miasto.layout_schemas.layoutG.SchemaListTriangleAdapter;
import pl.lorranix.miasto.models.ViewItem;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.PixelUtil;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.utils.Tools.textStyles;
import pl.lorranix.miasto.views.DynamicGridLayout;
import pl.lorranix.miasto.xml.TagHelper.TagAppInfo;

import static pl.lorranix.miasto.utils.Tools.appColors.primaryColor;

/**
 * The layout resource is not fixed by this annotation. inflateView chooses it from AppInfo.layout
 * at runtime, and onRecyclerViewItemClick supplies the RecyclerViewSchemaOnClickListener callback.
 */
@ContentView(value = 0,screenName = "Menu",withEventBus = false)
public class ControllerMenu extends BaseController implements RecyclerViewSchemaOnClickListener {

    private static final String TAG = "ControllerMenu";
    @Nullable
    @BindView(R.id.menu_item_1)
    protected SVGImageView plan;
    @Nullable
    @BindView(R.id.menu_item_2)
    protected SVGImageView news;
    @Nullable
    @BindView(R.id.menu_item_3)
    protected SVGImageView qr;
    @Nullable
    @BindView(R.id.menu_item_4)
    protected SVGImageView calendar;
    @Nullable
    @BindView(R.id.menu_item_5)
    protected SVGImageView socialMedia;
    @Nullable
    @BindView(R.id.menu_item_6)
    protected SVGImageView exhibits;
    @Nullable
    @BindView(R.id.menu_item_7)
    protected SVGImageView mapImage;
    @Nullable
    @BindView(R.id.menu_item_8)
    protected SVGImageView quizImage;
    @Nullable
    @BindView(R.id.menu_item_9)
    protected SVGImageView numberImage;
    /**
     * Icons ten to thirteen are used only as extra ViewItem slots in layout F.
     */
    @Nullable
    @BindView(R.id.menu_item_10)
    protected SVGImageView image10;
    @Nullable
    @BindView(R.id.menu_item_11)
    protected SVGImageView image11;
    @Nullable
    @BindView(R.id.menu_item_12)
    protected SVGImageView image12;
    @Nullable
    @BindView(R.id.menu_item_13)
    protected SVGImageView image13;

    /**
     * Circular containers around the icons in layout A. setupLayoutA gives each one a border
     * selector in its module colour and attaches the entry's handler to it, so the whole circle is
     * the touch target rather than the icon.
     */
    @Nullable
    @BindView(R.id.menu_item_1_linear_selector)
    protected LinearLayout planSelector;
    @Nullable
    @BindView(R.id.menu_item_2_linear_selector)
    protected LinearLayout newsSelector;
    @Nullable
    @BindView(R.id.menu_item_3_linear_selector)
    protected LinearLayout scannerSelector;
    @Nullable
    @BindView(R.id.menu_item_4_linear_selector)
    protected LinearLayout calendarSelector;
    @Nullable
    @BindView(R.id.menu_item_5_linear_selector)
    protected LinearLayout socialSelector;
    @Nullable
    @BindView(R.id.menu_item_6_linear_selector)
    protected LinearLayout exhibitsSelector;
    @Nullable
    @BindView(R.id.menu_item_8_linear_selector)
    protected LinearLayout mapSelector;
    @Nullable
    @BindView(R.id.menu_item_7_linear_selector)
    protected LinearLayout quizSelector;
    @Nullable
    @BindView(R.id.menu_item_9_linear_selector)
    protected LinearLayout numberSelector;
    @Nullable
    @BindView(R.id.menu_item_10_linear_selector)
    protected LinearLayout couponSelector;
    @Nullable
    @BindView(R.id.menu_item_11_linear_selector)
    protected LinearLayout notificationsSelector;
    @Nullable
    @BindView(R.id.menu_item_12_linear_selector)
    protected LinearLayout helpSelector;
    @Nullable
    @BindView(R.id.menu_item_13_linear_selector)
    protected LinearLayout selector13;

    /**
     * Whole-row containers. Layout B gives each a transparent selector in its module colour plus
     * the click handler, and setupVisibility hides the ones whose module is off. setupLayoutC
     * overwrites several of these fields with containers it creates itself.
     */
    @Nullable
    @BindView(R.id.planView)
    protected LinearLayout planView;
    @Nullable
    @BindView(R.id.newsView)
    protected LinearLayout newsView;
    @Nullable
    @BindView(R.id.QRView)
    protected LinearLayout QRView;
    @Nullable
    @BindView(R.id.calendarView)
    protected LinearLayout calendarView;
    @Nullable
    @BindView(R.id.socialView)
    protected LinearLayout socialView;
    @Nullable
    @BindView(R.id.exhibitionView)
    protected LinearLayout exhibitionView;
    @Nullable
    @BindView(R.id.mapView)
    protected LinearLayout mapView;
    @Nullable
    @BindView(R.id.quizView)
    protected LinearLayout quizView;
    @Nullable
    @BindView(R.id.numberView)
    protected LinearLayout numberView;
    @Nullable
    @BindView(R.id.couponView)
    protected LinearLayout couponView;
    @Nullable
    @BindView(R.id.notificationsView)
    protected LinearLayout notificationsView;
    @Nullable
    @BindView(R.id.helpView)
    protected LinearLayout helpView;


    /**
     * Labels under the icons. setupVisibility sets their text, default colour and bold font for
     * layouts A and B, and layout F reuses them through its ViewItem slots.
     */
    @Nullable
    @BindView(R.id.menu_item_1_text)
    protected TextView planText;
    @Nullable
    @BindView(R.id.menu_item_2_text)
    protected TextView newsText;
    @Nullable
    @BindView(R.id.menu_item_3_text)
    protected TextView qrText;
    @Nullable
    @BindView(R.id.menu_item_4_text)
    protected TextView calendarText;
    @Nullable
    @BindView(R.id.menu_item_5_text)
    protected TextView socialMediaText;
    @Nullable
    @BindView(R.id.menu_item_6_text)
    protected TextView exhibitsText;
    @Nullable
    @BindView(R.id.menu_item_7_text)
    protected TextView mapText;
    @Nullable
    @BindView(R.id.menu_item_8_text)
    protected TextView quizText;
    @Nullable
    @BindView(R.id.menu_item_9_text)
    protected TextView numberText;
    /**
     * Labels for the extra layout F slots ten to thirteen, paired with image10 to image13 in
     * setupViewFields.
     */
    @Nullable
    @BindView(R.id.menu_item_10_text)
    protected TextView text10;
    @Nullable
    @BindView(R.id.menu_item_11_text)
    protected TextView text11;
    @Nullable
    @BindView(R.id.menu_item_12_text)
    protected TextView text12;
    @Nullable
    @BindView(R.id.menu_item_13_text)
    protected TextView text13;
    /**
     * The coupon, notification and help entries are bound by their own ids instead of the numbered
     * menu_item ids. Layouts A and B still style them together with the numbered entries.
     */
    @Nullable
    @BindView(R.id.couponText)
    protected TextView couponText;
    @Nullable
    @BindView(R.id.couponImage)
    protected SVGImageView couponImage;
    @Nullable
    @BindView(R.id.notificationsText)
    protected TextView notificationsText;
    @Nullable
    @BindView(R.id.notificationsImage)
    protected SVGImageView notificationsImage;
    @Nullable
    @BindView(R.id.helpText)
    protected TextView helpText;
    @Nullable
    @BindView(R.id.helpImage)
    protected SVGImageView helpImage;

    /**
     * One RecyclerView field shared by layouts A and B with more than six entries, and by layouts
     * G, H and I. Each of those setups gives it its own layout manager and adapter.
     */
    @Nullable
    @BindView(R.id.layout_main_recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Layout D carousel: the pager shows one fragment per AppInfo image, and the TabLayout is tied
     * to it in setupLayoutD.
     */
    @Nullable
    @BindView(R.id.layout_d_view_pager)
    protected ViewPager viewPager;
    @Nullable
    @BindView(R.id.layout_d_table_layout)
    protected TabLayout tabLayout;
    /**
     * Layout D frame around the carousel. setupLayoutD sets its height to two fifths of the screen
     * height.
     */
    @Nullable
    @BindView(R.id.layout_d_frame)
    protected FrameLayout layoutDFrameLayout;
    @Nullable
    @BindView(R.id.layout_d_recyclerview)
    protected RecyclerView layoutDRecyclerView;
    @Nullable
    @BindView(R.id.layout_d_nested_scroll)
    protected NestedScrollView layoutDNestedScrollView;


    /**
     * Layout C rows. Each row takes up to three entry containers and has a colour strip painted
     * with AppInfo.getColor1().
     */
    @Nullable
    @BindView(R.id.layout_c_linear_layout_1)
    protected LinearLayout linearLayout1;
    @Nullable
    @BindView(R.id.layout_c_linear_layout_2)
    protected LinearLayout linearLayout2;
    @Nullable
    @BindView(R.id.layout_c_linear_layout_3)
    protected LinearLayout linearLayout3;

    @Nullable
    @BindView(R.id.layout_c_linear_layout_1_color)
    protected LinearLayout linearLayoutColor1;
    @Nullable
    @BindView(R.id.layout_c_linear_layout_2_color)
    protected LinearLayout linearLayoutColor2;
    @Nullable
    @BindView(R.id.layout_c_linear_layout_3_color)
    protected LinearLayout linearLayoutColor3;

    /**
     * Fourth layout C row and its strip. The XML's own visibility applies until setupLayoutC
     * places an entry there, and then both are made visible.
     */
    @Nullable
    @BindView(R.id.layout_c_linear_layout_4)
    protected LinearLayout linearLayout4;

    @Nullable
    @BindView(R.id.layout_c_linear_layout_4_color)
    protected LinearLayout linearLayoutColor4;

    /**
     * Layout E: two big fields for the first two entries, and three grids that share the remaining
     * entries.
     */
    @Nullable
    @BindView(R.id.layout_e_grid_1)
    protected GridLayout layoutEGridLayout1;
    @Nullable
    @BindView(R.id.layout_e_grid_2)
    protected GridLayout layoutEGridLayout2;
    @Nullable
    @BindView(R.id.layout_e_grid_3)
    protected GridLayout layoutEGridLayout3;

    @Nullable
    @BindView(R.id.layout_e_big_field_1)
    protected LinearLayout layoutEBigField1;
    @Nullable
    @BindView(R.id.layout_e_big_field_2)
    protected LinearLayout layoutEBigField2;

    @Nullable
    @BindView(R.id.relative_layout_grid)
    protected RelativeLayout gridRelativeLayout;

    @Nullable
    @BindView(R.id.grid_layout)
    protected DynamicGridLayout dynamicGridLayout;

    /**
     * Layout J: the RelativeLayout that holds the rotated diamond tiles, inside a ScrollView that
     * is laid out again after rows are added.
     */
    @Nullable
    @BindView(R.id.main_layout_container_j)
    protected RelativeLayout relativeLayoutDiamond;

    @Nullable
    @BindView(R.id.main_layout_scroll_j)
    protected ScrollView scrollView;

    /**
     * Layout F: a scroll view and thirteen fixed containers. setupViewFields pairs each container
     * with an icon and a label to form one slot.
     */
    @Nullable
    @BindView(R.id.scroll_view_f)
    protected ScrollView scrollViewF;

    @Nullable
    @BindView(R.id.layout_f_container1)
    protected LinearLayout container1;
    @Nullable
    @BindView(R.id.layout_f_container2)
    protected LinearLayout container2;
    @Nullable
    @BindView(R.id.layout_f_container3)
    protected LinearLayout container3;
    @Nullable
    @BindView(R.id.layout_f_container4)
    protected LinearLayout container4;
    @Nullable
    @BindView(R.id.layout_f_container5)
    protected LinearLayout container5;
    @Nullable
    @BindView(R.id.layout_f_container6)
    protected LinearLayout container6;
    @Nullable
    @BindView(R.id.layout_f_container7)
    protected LinearLayout container7;
    @Nullable
    @BindView(R.id.layout_f_container8)
    protected LinearLayout container8;
    @Nullable
    @BindView(R.id.layout_f_container9)
    protected LinearLayout container9;
    @Nullable
    @BindView(R.id.layout_f_container10)
    protected LinearLayout container10;
    @Nullable
    @BindView(R.id.layout_f_container11)
    protected LinearLayout container11;
    @Nullable
    @BindView(R.id.layout_f_container12)
    protected LinearLayout container12;
    @Nullable
    @BindView(R.id.layout_f_container13)
    protected LinearLayout container13;


    /**
     * Side length passed to svgSetup for icons. setpUpViewLayout computes it from the screen
     * height before it runs any layout setup, so every svgSetup call sees the computed value.
     */
    int buttonSize;
    /**
     * Enabled menu entries in the fixed creation order of setupFieldsList, with at most thirteen
     * entries. Every layout reads its items from this list, and the recycler click listeners index
     * into it by adapter position.
     */
    private List<SingleField> singleFields;
    /**
     * Layout D entries grouped in pairs by setupDoubleFields.
     */
    private List<DoubleField> doubleFields;
    /**
     * Layout G entries grouped in fours by setupQuadraFields.
     */
    private List<QuadraField> quadraFields;
    /**
     * Layout F slots in fill order, built by setupViewFields.
     */
    private List<ViewItem> viewItems;

    /**
     * Screen width in pixels, captured by setupLayoutJ as the base for every diamond dimension.
     */
    private int width;

    /**
     * Fractions of the screen width: one sets the diamond's diagonal, the other adds a side margin
     * in layout J.
     */
    private double diagonalSize;
    private double marginSize;

    /**
     * Diamond geometry in pixels, shared by setupLayoutJ and createBlankDiamond. setupLayoutJ
     * computes these values, so createBlankDiamond gives correct sizes only when it runs after
     * that.
     */
    private int edge;
    private int margin;
    private int diagonal;
    /**
     * Containers created by setupLayoutC for the map, number and quiz entries. They are kept
     * separate from the bound mapView, numberView and quizView, which setupLayoutC leaves
     * untouched.
     */
    private LinearLayout mapLinearLayout, numberLinearLayout, quizLinearLayout;
    /**
     * Picks the plan route from AppInfo.modulplanow. Only the map module value asks for location
     * permission first. The file module value, and any other value, opens ControllerPlan directly
     * through the same helper call.
     */
    @Optional
    @OnClick(R.id.planView)
    public void onPlanClick() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        if (appInfo.modulplanow.equals(getApplicationContext().getString(R.string.modul_planow_map))) goToFragmentMapWithPermission();
        else if (appInfo.modulplanow.equals(getApplicationContext().getString(R.string.modul_planow_plik))) goToFragmentMapWithoutPermission();
        else goToFragmentMapWithoutPermission();
    }

    /**
     * The body is empty, so the superclass implementation is not called and nothing is written to
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Requests coarse and fine location in one call. RxPermissions emits a single boolean that is
     * true only when both are granted, and only then does ControllerPlan open. A denial leaves the
     * menu as it is, and errors go to the empty error handler.
     */
    public void goToFragmentMapWithPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(),
                                new ControllerPlan(), "ControllerPlan", -1L, Tools.downloadPictureType.plans, true, false);
                    }
                }, onError -> {

                });
    }
    /**
     * Same navigation as the granted branch above, without any permission request.
     */
    public void goToFragmentMapWithoutPermission() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(),
                new ControllerPlan(), "ControllerPlan", -1L, Tools.downloadPictureType.plans, true, false);
    }

    /**
     * Opens the news list through the shared Tools helper with the allNews picture type. The
     * helper decides about file downloads before it changes the fragment.
     */
    @Optional
    @OnClick(R.id.newsView)
    public void onNewsClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(),
                new ControllerNews(), "ControllerNews", -1L, Tools.downloadPictureType.allNews, true, false);
    }
    /**
     * The calendar opens directly through MainActivity.replaceFragment, with no download step in
     * between.
     */
    @Optional
    @OnClick(R.id.calendarView)
    public void onCalendarClick() {
        ControllerCalendar controllerCalendar = new ControllerCalendar();
        ((MainActivity)getActivity()).replaceFragment(new EventChangeFragment(controllerCalendar, "ControllerCalendar", true, true));
    }
    /**
     * Exhibits open as a ControllerNested with parent id 0, passed through the helper with the
     * allTours picture type.
     */
    @Optional
    @OnClick(R.id.exhibitionView)
    public void onExhibitsClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(),
                new ControllerNested().setParentId(0L), "ControllerNested", -1L, Tools.downloadPictureType.allTours, true, false);

    }
    /**
     * Social opens directly with replaceFragment, passing false as the last flag, unlike the
     * calendar and QR routes.
     */
    @Optional
    @OnClick(R.id.socialView)
    public void onSocialMediaClick() {
        ((MainActivity)getActivity()).replaceFragment(new EventChangeFragment(new SocialController(), "SocialController", true, false));
    }
    /**
     * Delegates to runQRScanner so that the permission flow stays in one place.
     */
    @Optional
    @OnClick(R.id.QRView)
    public void onQRClick() {
        runQRScanner();
    }

    /**
     * Requests the camera permission and opens ControllerQrScan only if it is granted. A denial,
     * or an error consumed by the empty handler, leaves the menu unchanged.
     */
    public void runQRScanner() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        ((MainActivity)getActivity()).replaceFragment(new EventChangeFragment(new ControllerQrScan(), "ControllerQrScan", true, true));
                    }
                }, onError -> {

                });
    }
    public void onQuizClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(), new ControllerQuizzes(), "ControllerQuizzes", -1L, Tools.downloadPictureType.allQuizzes, true, true);

    }

    public void onCouponClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(), new CouponsController(), "ControllerCoupons", -1L, Tools.downloadPictureType.coupons, true, true);
    }

    /**
     * Stamps open StampsListController and pass the coupons picture type to the download helper.
     */
    public void onStampsClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(), new StampsListController(), "StampsListController", -1L, Tools.downloadPictureType.coupons, true, true);
    }

    public void onNotificationsClick() {
        Tools.changeFragmentAndDownloadFilesIfShould(getActivity(), new NotificationsListController(), "ControllerNotifications", -1L, Tools.downloadPictureType.coupons, true, true);
    }

    /**
     * Help starts HelpActivity as a separate activity instead of swapping a fragment inside
     * MainActivity.
     */
    public void onHelpClick() {
        Intent intent = new Intent(getContext(), HelpActivity.class);
        startActivity(intent);
    }

    /**
     * Numbers go through replaceFragment with the five-argument EventChangeFragment constructor.
     */
    public void onNumbersClick() {
        ((MainActivity)getActivity()).replaceFragment(new EventChangeFragment(new ControllerNumbers(), "ControllerNumbers", true, true, true));
    }

    /**
     * Needs both location permissions and a stored AppInfo.location. If either is missing, nothing
     * opens and no message is shown.
     */
    public void onMapClick() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
                        Location location = appInfo.location;
                        if (location != null) {
                            // ControllerMap receives the app name and the stored location
                            // converted to a LatLng.
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(ControllerMap.newInstance(getString(R.string.app_name), latLng), "ControllerMap", true, true, true));
                        }
                    }
                }, onError -> {

                });

    }

    /**
     * Styles the static layout A used for at most six entries. Each icon gets its SVG pair, each
     * circular selector gets its module colour and handler, and setupVisibility then hides
     * disabled modules. These calls use the bound views without null checks, so the layout A XML
     * for six or fewer entries has to contain all of them.
     */
    private void setupLayoutA() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        // Every svgSetup call reads buttonSize, which setpUpViewLayout sets before it calls this
        // method.
        svgSetup(calendar, TagAppInfo.dasboard_icon_calendar_i, TagAppInfo.dasboard_icon_calendar_h);
        svgSetup(exhibits, TagAppInfo.dasboard_icon_exhibition_i, TagAppInfo.dasboard_icon_exhibition_h);
        svgSetup(news, TagAppInfo.dasboard_icon_news_i, TagAppInfo.dasboard_icon_news_h);
        svgSetup(plan, TagAppInfo.dasboard_icon_plans_i, TagAppInfo.dasboard_icon_plans_h);
        svgSetup(qr, TagAppInfo.dasboard_icon_scaner_i, TagAppInfo.dasboard_icon_scaner_h);
        svgSetup(socialMedia, TagAppInfo.dasboard_icon_social_i, TagAppInfo.dasboard_icon_social_h);
        svgSetup(quizImage, TagAppInfo.dasboard_icon_quiz_i, TagAppInfo.dasboard_icon_quiz_h);
        svgSetup(numberImage, TagAppInfo.dasboard_icon_numbers_i, TagAppInfo.dasboard_icon_numbers_h);
        svgSetup(mapImage, TagAppInfo.dasboard_icon_localization_i, TagAppInfo.dasboard_icon_localization_h);
        svgSetup(couponImage, TagAppInfo.dasboard_icon_cupons_i, TagAppInfo.dasboard_icon_cupons_h);
        svgSetup(notificationsImage, TagAppInfo.dasboard_icon_notifications_i, TagAppInfo.dasboard_icon_notifications_h);
        svgSetup(helpImage, TagAppInfo.dasboard_icon_help_i, TagAppInfo.dasboard_icon_help_h);

        Tools.setFalseClickFocus(calendar, exhibits, news, plan, qr, socialMedia, quizImage, numberImage, mapImage, couponImage, notificationsImage, helpImage);

        Tools.setupCircleBorderSelector(getContext(), planSelector, appInfo.getLayoutColorPlans());
        Tools.setupCircleBorderSelector(getContext(), calendarSelector, appInfo.getLayoutColorCalendar());
        Tools.setupCircleBorderSelector(getContext(), exhibitsSelector, appInfo.getLayoutColorExhibition());
        Tools.setupCircleBorderSelector(getContext(), scannerSelector, appInfo.getLayoutColorScanner());
        Tools.setupCircleBorderSelector(getContext(), socialSelector, appInfo.getLayoutColorSocial());
        Tools.setupCircleBorderSelector(getContext(), newsSelector, appInfo.getLayoutColorNews());
        Tools.setupCircleBorderSelector(getContext(), quizSelector, appInfo.getLayoutColorQuiz());
        Tools.setupCircleBorderSelector(getContext(), numberSelector, appInfo.getLayoutColorNumber());
        Tools.setupCircleBorderSelector(getContext(), mapSelector, appInfo.getLayoutColorMap());
        Tools.setupCircleBorderSelector(getContext(), couponSelector, appInfo.getLayoutColorCoupon());
        Tools.setupCircleBorderSelector(getContext(), notificationsSelector, appInfo.getLayoutColorNotifications());
        Tools.setupCircleBorderSelector(getContext(), helpSelector, appInfo.getLayoutColorHelp());

        // Handlers go on the selectors, which cover the icons and form the tap area.
        planSelector.setOnClickListener(v -> onPlanClick());
        calendarSelector.setOnClickListener(v -> onCalendarClick());
        exhibitsSelector.setOnClickListener(v -> onExhibitsClick());
        newsSelector.setOnClickListener(v -> onNewsClick());
        socialSelector.setOnClickListener(v -> onSocialMediaClick());
        scannerSelector.setOnClickListener(v -> onQRClick());
        mapSelector.setOnClickListener(v -> onMapClick());
        quizSelector.setOnClickListener(v -> onQuizClick());
        numberSelector.setOnClickListener(v -> onNumbersClick());
        couponSelector.setOnClickListener(v -> onCouponClick());
        notificationsSelector.setOnClickListener(v -> onNotificationsClick());
        helpSelector.setOnClickListener(v -> onHelpClick());

        // Runs last so that hiding disabled modules comes after all styling and listeners are in
        // place.
        setupVisibility();
    }

    /**
     * With more than six entries, layout A switches to a two-column grid list. It passes true to
     * SchemaListAdapterAB, while layout B passes false to the same adapter.
     */
    private void setupLayoutAMore() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        SchemaListAdapterAB schemaListAdapter = new SchemaListAdapterAB(singleFields, true);
        recyclerView.setAdapter(schemaListAdapter);

    }

    /**
     * Layout B with at most six entries. Icons are styled as in layout A, labels get two-state
     * colours, and whole rows become the tap targets, with transparent selectors in the module
     * colours.
     */
    private void setupLayoutB() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        svgSetup(calendar, TagAppInfo.dasboard_icon_calendar_i, TagAppInfo.dasboard_icon_calendar_h);
        svgSetup(exhibits, TagAppInfo.dasboard_icon_exhibition_i, TagAppInfo.dasboard_icon_exhibition_h);
        svgSetup(news, TagAppInfo.dasboard_icon_news_i, TagAppInfo.dasboard_icon_news_h);
        svgSetup(plan, TagAppInfo.dasboard_icon_plans_i, TagAppInfo.dasboard_icon_plans_h);
        svgSetup(qr, TagAppInfo.dasboard_icon_scaner_i, TagAppInfo.dasboard_icon_scaner_h);
        svgSetup(socialMedia, TagAppInfo.dasboard_icon_social_i, TagAppInfo.dasboard_icon_social_h);
        svgSetup(quizImage, TagAppInfo.dasboard_icon_quiz_i, TagAppInfo.dasboard_icon_quiz_h);
        svgSetup(numberImage, TagAppInfo.dasboard_icon_numbers_i, TagAppInfo.dasboard_icon_numbers_h);
        svgSetup(mapImage, TagAppInfo.dasboard_icon_localization_i, TagAppInfo.dasboard_icon_localization_h);
        svgSetup(couponImage, TagAppInfo.dasboard_icon_cupons_i, TagAppInfo.dasboard_icon_cupons_h);
        svgSetup(notificationsImage, TagAppInfo.dasboard_icon_notifications_i, TagAppInfo.dasboard_icon_notifications_h);
        svgSetup(helpImage, TagAppInfo.dasboard_icon_help_i, TagAppInfo.dasboard_icon_help_h);

        Tools.setFalseClickFocus(calendar, exhibits, news, plan, qr, socialMedia, quizImage, numberImage, mapImage, notificationsImage, helpImage);

        // setupVisibility runs before the two-state label colours are set, so those colours are
        // the last ones applied to each label.
        setupVisibility();
        // Label states use AppInfo's alternative colour and the app's primary colour.
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), planText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), exhibitsText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), calendarText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), newsText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), qrText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), socialMediaText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), quizText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), numberText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), mapText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), couponText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), notificationsText);
        Tools.setDefaultTextViewColorStates(getContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getContext(), primaryColor), helpText);

        Tools.setTransparentSelector(planView, appInfo.getLayoutColorPlans());
        Tools.setTransparentSelector(calendarView, appInfo.getLayoutColorCalendar());
        Tools.setTransparentSelector(exhibitionView, appInfo.getLayoutColorExhibition());
        Tools.setTransparentSelector(newsView, appInfo.getLayoutColorNews());
        Tools.setTransparentSelector(socialView, appInfo.getLayoutColorSocial());
        Tools.setTransparentSelector(QRView, appInfo.getLayoutColorScanner());
        Tools.setTransparentSelector(mapView, appInfo.getLayoutColorMap());
        Tools.setTransparentSelector(quizView, appInfo.getLayoutColorQuiz());
        Tools.setTransparentSelector(numberView, appInfo.getLayoutColorNumber());
        Tools.setTransparentSelector(couponView, appInfo.getLayoutColorCoupon());
        Tools.setTransparentSelector(notificationsView, appInfo.getLayoutColorNotifications());
        Tools.setTransparentSelector(helpView, appInfo.getLayoutColorHelp());

        // Listeners go on the row containers, so the icon and the label both sit inside one tap
        // area.
        planView.setOnClickListener(v -> onPlanClick());
        calendarView.setOnClickListener(v -> onCalendarClick());
        exhibitionView.setOnClickListener(v -> onExhibitsClick());
        newsView.setOnClickListener(v -> onNewsClick());
        socialView.setOnClickListener(v -> onSocialMediaClick());
        QRView.setOnClickListener(v -> onQRClick());
        mapView.setOnClickListener(v -> onMapClick());
        quizView.setOnClickListener(v -> onQuizClick());
        numberView.setOnClickListener(v -> onNumbersClick());
        couponView.setOnClickListener(v -> onCouponClick());
        notificationsView.setOnClickListener(v -> onNotificationsClick());
        helpView.setOnClickListener(v -> onHelpClick());
    }

    private void setupLayoutBMore() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        SchemaListAdapterAB schemaListAdapter = new SchemaListAdapterAB(singleFields, false);
        recyclerView.setAdapter(schemaListAdapter);

    }

    /**
     * Builds layout C in code. For each enabled module, in a fixed order, it creates a container,
     * an SVG icon and a bold label, attaches the handler to the icon, and pushes the container
     * onto a stack. The stack is then reversed so that pops return containers in creation order.
     * These are dealt three per row into up to four rows.
     */
    private void setupLayoutC() {
        Stack<LinearLayout> viewsList = new Stack<>();
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();

        if (appInfo.calendarIsOn) {
            // Each block overwrites the bound fields with new views, so later reads of calendar,
            // calendarText or calendarView in this controller see the created views.
            calendarView = createBlankLinearLayout();
            calendar = createBlankSVGImageiew();
            // svgSetup returns the view it styled, so assigning the result keeps the same object.
            calendar = svgSetup(calendar, TagAppInfo.dasboard_icon_calendar_i, TagAppInfo.dasboard_icon_calendar_h);
            calendar.setContentDescription(getString(R.string.menu_text_calendar));
            calendarText = createBlankTextView();
            calendarText.setText(R.string.menu_text_calendar);
            Tools.setDefaultTextViewColor(getApplicationContext(), calendarText);
            Tools.changeFont(textStyles.bold, calendarText);
            calendarView.addView(calendar);
            calendarView.addView(calendarText);

            // Only the icon gets the listener. A tap on the label or on the padding of the
            // container does nothing.
            calendar.setOnClickListener(view -> onCalendarClick());
            viewsList.add(calendarView);
        }
        if (appInfo.scannerIsOn) {
            QRView = createBlankLinearLayout();
            qr = createBlankSVGImageiew();
            qr = svgSetup(qr, TagAppInfo.dasboard_icon_scaner_i, TagAppInfo.dasboard_icon_scaner_h);
            qr.setContentDescription(getString(R.string.menu_text_qr));
            qrText = createBlankTextView();
            qrText.setText(R.string.menu_text_qr);
            Tools.setDefaultTextViewColor(getApplicationContext(), qrText);
            Tools.changeFont(textStyles.bold, qrText);
            QRView.addView(qr);
            QRView.addView(qrText);

            qr.setOnClickListener(view -> onQRClick());
            viewsList.add(QRView);
        }
        if (appInfo.exhibitionIsOn) {
            exhibitionView = createBlankLinearLayout();
            exhibits = createBlankSVGImageiew();
            exhibits = svgSetup(exhibits, TagAppInfo.dasboard_icon_exhibition_i, TagAppInfo.dasboard_icon_exhibition_h);
            exhibits.setContentDescription(getString(R.string.menu_text_exhibits));
            exhibitsText = createBlankTextView();
            exhibitsText.setText(R.string.menu_text_exhibits);
            Tools.setDefaultTextViewColor(getApplicationContext(), exhibitsText);
            Tools.changeFont(textStyles.bold, exhibitsText);
            exhibitionView.addView(exhibits);
            exhibitionView.addView(exhibitsText);

            exhibits.setOnClickListener(view -> onExhibitsClick());
            viewsList.add(exhibitionView);
        }
        if (appInfo.plansIsOn) {
            planView = createBlankLinearLayout();
            plan = createBlankSVGImageiew();
            plan = svgSetup(plan, TagAppInfo.dasboard_icon_plans_i, TagAppInfo.dasboard_icon_plans_h);
            plan.setContentDescription(getString(R.string.menu_text_plan));
            planText = createBlankTextView();
            planText.setText(R.string.menu_text_plan);
            Tools.setDefaultTextViewColor(getApplicationContext(), planText);
            Tools.changeFont(textStyles.bold, planText);
            planView.addView(plan);
            planView.addView(planText);

            plan.setOnClickListener(view -> onPlanClick());
            viewsList.add(planView);
        }
        if (appInfo.newsIsOn) {
            newsView = createBlankLinearLayout();
            news = createBlankSVGImageiew();
            news = svgSetup(news, TagAppInfo.dasboard_icon_news_i, TagAppInfo.dasboard_icon_news_h);
            news.setContentDescription(getString(R.string.menu_text_news));
            newsText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), newsText);
            Tools.changeFont(textStyles.bold, newsText);
            newsText.setText(R.string.menu_text_news);
            newsView.addView(news);
            newsView.addView(newsText);

            news.setOnClickListener(view -> onNewsClick());
            viewsList.add(newsView);
        }
        if (appInfo.socialIsOn) {
            socialView = createBlankLinearLayout();
            socialMedia = createBlankSVGImageiew();
            socialMedia = svgSetup(socialMedia, TagAppInfo.dasboard_icon_social_i, TagAppInfo.dasboard_icon_social_h);
            socialMedia.setContentDescription(getString(R.string.menu_text_social_media));
            socialMediaText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), socialMediaText);
            Tools.changeFont(textStyles.bold, socialMediaText);
            socialMediaText.setText(R.string.menu_text_social_media);
            socialView.addView(socialMedia);
            socialView.addView(socialMediaText);

            socialMedia.setOnClickListener(view -> onSocialMediaClick());
            viewsList.add(socialView);
        }
        if (appInfo.numberIsOn) {
            // Number, map and quiz containers go into their own fields, not the bound numberView,
            // mapView and quizView.
            numberLinearLayout = createBlankLinearLayout();
            numberImage = createBlankSVGImageiew();
            numberImage = svgSetup(numberImage, TagAppInfo.dasboard_icon_numbers_i, TagAppInfo.dasboard_icon_numbers_h);
            numberImage.setContentDescription(getString(R.string.left_drawer_number));
            numberText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), numberText);
            Tools.changeFont(textStyles.bold, numberText);
            numberText.setText(R.string.left_drawer_number);
            numberLinearLayout.addView(numberImage);
            numberLinearLayout.addView(numberText);

            numberImage.setOnClickListener(view -> onNumbersClick());
            viewsList.add(numberLinearLayout);
        }
        if (appInfo.localizationIsOn) {
            mapLinearLayout = createBlankLinearLayout();
            mapImage = createBlankSVGImageiew();
            mapImage = svgSetup(mapImage, TagAppInfo.dasboard_icon_localization_i, TagAppInfo.dasboard_icon_localization_h);
            mapImage.setContentDescription(getString(R.string.left_drawer_map));
            mapText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), mapText);
            Tools.changeFont(textStyles.bold, mapText);
            mapText.setText(R.string.left_drawer_map);
            mapLinearLayout.addView(mapImage);
            mapLinearLayout.addView(mapText);

            mapImage.setOnClickListener(view -> onMapClick());
            viewsList.add(mapLinearLayout);
        }
        if (appInfo.quizIsOn) {
            quizLinearLayout = createBlankLinearLayout();
            quizImage = createBlankSVGImageiew();
            quizImage = svgSetup(quizImage, TagAppInfo.dasboard_icon_quiz_i, TagAppInfo.dasboard_icon_quiz_h);
            quizImage.setContentDescription(getString(R.string.left_drawer_quiz));
            quizText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), quizText);
            Tools.changeFont(textStyles.bold, quizText);
            quizText.setText(R.string.left_drawer_quiz);
            quizLinearLayout.addView(quizImage);
            quizLinearLayout.addView(quizText);

            quizImage.setOnClickListener(view -> onQuizClick());
            viewsList.add(quizLinearLayout);
        }
        if (appInfo.cuponsIsOn) {
            couponView = createBlankLinearLayout();
            couponImage = createBlankSVGImageiew();
            couponImage = svgSetup(couponImage, TagAppInfo.dasboard_icon_cupons_i, TagAppInfo.dasboard_icon_cupons_h);
            couponImage.setContentDescription(getString(R.string.menu_text_coupons));
            couponText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), couponText);
            Tools.changeFont(textStyles.bold, couponText);
            couponText.setText(R.string.menu_text_coupons);
            couponView.addView(couponImage);
            couponView.addView(couponText);

            couponImage.setOnClickListener(view -> onCouponClick());
            viewsList.add(couponView);
        }
        if (appInfo.notificationsIsOn) {
            notificationsView = createBlankLinearLayout();
            notificationsImage = createBlankSVGImageiew();
            notificationsImage = svgSetup(notificationsImage, TagAppInfo.dasboard_icon_notifications_i, TagAppInfo.dasboard_icon_notifications_h);
            notificationsImage.setContentDescription(getString(R.string.menu_text_notifications));
            notificationsText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), notificationsText);
            Tools.changeFont(textStyles.bold, notificationsText);
            notificationsText.setText(R.string.menu_text_notifications);
            notificationsView.addView(notificationsImage);
            notificationsView.addView(notificationsText);

            notificationsImage.setOnClickListener(view -> onNotificationsClick());
            viewsList.add(notificationsView);
        }

        if (appInfo.helpIsOn) {
            helpView = createBlankLinearLayout();
            helpImage = createBlankSVGImageiew();
            helpImage = svgSetup(helpImage, TagAppInfo.dasboard_icon_help_i, TagAppInfo.dasboard_icon_help_h);
            helpImage.setContentDescription(getString(R.string.menu_text_help));
            helpText = createBlankTextView();
            Tools.setDefaultTextViewColor(getApplicationContext(), helpText);
            Tools.changeFont(textStyles.bold, helpText);
            helpText.setText(R.string.menu_text_help);
            helpView.addView(helpImage);
            helpView.addView(helpText);

            helpImage.setOnClickListener(view -> onHelpClick());
            viewsList.add(helpView);
        }

        // Example: with calendar, QR and plans enabled, the stack holds [calendar, QR, plans].
        // After the reversal it holds [plans, QR, calendar], and pops yield calendar, QR, plans,
        // so the rows read in creation order.
        Collections.reverse(viewsList);

        // All four row strips take the same colour from AppInfo.
        linearLayoutColor1.setBackgroundColor(appInfo.getColor1());
        linearLayoutColor2.setBackgroundColor(appInfo.getColor1());
        linearLayoutColor3.setBackgroundColor(appInfo.getColor1());
        linearLayoutColor4.setBackgroundColor(appInfo.getColor1());

        if (viewsList.size() > 9) {
        }

        // Up to three items per row; the fourth row only shows when needed
        for (int i = 0; i < 3; i++) {
            // Example: with seven entries, rows one and two get three each, row three gets one,
            // and the fourth-row loop finds the stack already empty.
            if (!viewsList.isEmpty())
                linearLayout1.addView(viewsList.pop());
        }
        for (int i = 0; i < 3; i++) {
            if (!viewsList.isEmpty())
                linearLayout2.addView(viewsList.pop());
        }
        for (int i = 0; i < 3; i++) {
            if (!viewsList.isEmpty())
                linearLayout3.addView(viewsList.pop());
        }
        for (int i = 0; i < 3; i++) {
            if (!viewsList.isEmpty()) {
                linearLayout4.setVisibility(View.VISIBLE);
                linearLayoutColor4.setVisibility(View.VISIBLE);
                linearLayout4.addView(viewsList.pop());
            }
        }

    }

    /**
     * Layout D shows an image carousel over AppInfo.getImagesList() above a vertical list of
     * paired entries. setpUpViewLayout calls setupDoubleFields just before this method, because
     * the adapter here reads doubleFields.
     */
    private void setupLayoutD() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        FragmentManager fragmentManager = ((MainActivity)getActivity()).getSupportFragmentManagerAround();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The frame takes two fifths of the screen height in pixels; on a display 1920 pixels high
        // that is 1920 * 2 / 5 = 768. The cast requires the frame's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutDFrameLayout.getLayoutParams();
        params.height = size.y * 2 / 5;

        // The adapter reads the image list on every call, so the page count and the page contents
        // follow whatever AppInfo holds at that moment.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {

            @Override
            public Fragment getItem(int position) {
                // One carousel fragment per image entry, created on demand for the requested
                // position.
                ImageViewCarouselFragment fragment = ImageViewCarouselFragment.newInstance(appInfo.getImagesList().get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return appInfo.getImagesList().size();
            }

            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });

        // With autoRefresh set to true, the tabs are rebuilt whenever the pager's adapter data
        // changes.
        tabLayout.setupWithViewPager(viewPager, true);

        layoutDRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SchemaListDoubleAdapter schemaListAdapter = new SchemaListDoubleAdapter(doubleFields);
        // Nested scrolling is turned off so the list scrolls together with the carousel inside the
        // outer NestedScrollView.
        layoutDRecyclerView.setNestedScrollingEnabled(false);

        layoutDRecyclerView.setAdapter(schemaListAdapter);
    }

    /**
     * Layout E. This method is reached only with at least one entry, because setpUpViewLayout
     * returns early on an empty list. With one entry only the first big field is filled, and with
     * two both big fields are used.
     */
    private void setupLayoutE() {
        switch (singleFields.size()) {
            case 1:
                setupLayoutEItemBig(singleFields.get(0), layoutEBigField1);
                break;
            case 2:
                setupLayoutEItemBig(singleFields.get(0), layoutEBigField1);
                setupLayoutEItemBig(singleFields.get(1), layoutEBigField2);
                break;
            // With three or four entries, every entry after the big fields goes into the middle
            // grid.
            case 3:
                setupLayoutEItemBig(singleFields.get(0), layoutEBigField1);
                setupLayoutEItemBig(singleFields.get(1), layoutEBigField2);
                setupLayoutEItemGrid(singleFields.get(2), layoutEGridLayout2);
                break;
            case 4:
                setupLayoutEItemBig(singleFields.get(0), layoutEBigField1);
                setupLayoutEItemBig(singleFields.get(1), layoutEBigField2);
                setupLayoutEItemGrid(singleFields.get(2), layoutEGridLayout2);
                setupLayoutEItemGrid(singleFields.get(3), layoutEGridLayout2);

                break;
            // Five or more entries: after the two big fields, entries rotate across the grids by
            // index modulo 3, so index 2 goes to grid one, 0 to grid two and 1 to grid three.
            // After three placements the next entry goes to grid two and the counter resets.
            // Example with seven entries: index 2 goes to grid one, 3 to grid two, 4 to grid
            // three, 5 to grid two (counter at 3), and 6 to grid two (6 % 3 = 0).
            default:
                setupLayoutEItemBig(singleFields.get(0), layoutEBigField1);
                setupLayoutEItemBig(singleFields.get(1), layoutEBigField2);

                int j = 0;
                for (int i = 2; i < singleFields.size(); i++) {
                    if (j == 3) {
                        setupLayoutEItemGrid(singleFields.get(i), layoutEGridLayout2);
                        j = 0;
                    } else
                        switch (i % 3) {
                            case 0:
                                setupLayoutEItemGrid(singleFields.get(i), layoutEGridLayout2);
                                j++;
                                break;
                            case 1:
                                setupLayoutEItemGrid(singleFields.get(i), layoutEGridLayout3);
                                j++;
                                break;
                            case 2:
                                setupLayoutEItemGrid(singleFields.get(i), layoutEGridLayout1);
                                j++;
                                break;
                            default:
                                setupLayoutEItemGrid(singleFields.get(i), layoutEGridLayout2);
                                break;
                        }

                }
                break;
        }
    }


    // Adds one row of diamonds below the view with id wherePut and returns the id of its last view
    private int createBlankDiamond(SingleField f1, SingleField f2, SingleField f3, int wherePut) {
        // Tracks the id of the row's lowest view, which the caller uses as the anchor for the next
        // row.
        int lastPart = 0;
        View v = Tools.setupDiamondItem(f1, getContext());
        // Each tile is a square of side edge rotated by -45 degrees, so it shows as a diamond
        // whose visible width equals the diagonal.
        v.setRotation(-45);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(edge, edge);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.BELOW, wherePut);
        // The negative top margin pulls the row up so its diamonds interlock with the row above.
        // For a 1080-pixel screen with edge 336 and diagonal 475: 336 / 4 = 84, and 475 / 7 - 336
        // / 7 = 67 - 48 = 19, so the margin is -(84 - 19) = -65 pixels.
        params1.setMargins(margin, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, 0, 0);
        v.setLayoutParams(params1);
        relativeLayoutDiamond.addView(v);

        // Without a second field, the row holds only the left diamond.
        if (f2 == null) lastPart = v.getId();
        else {
            View v2 = Tools.setupDiamondItem(f2, getContext());
            v2.setRotation(-45);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(edge, edge);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.BELOW, wherePut);
            params2.setMargins(0, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, margin, 0);
            v2.setLayoutParams(params2);
            relativeLayoutDiamond.addView(v2);

            // The left diamond needs an id because the centred diamond and the triangles are
            // placed BELOW it. View.generateViewId exists only from API 17, so older devices use
            // Tools.generateViewId.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                v.setId(Tools.generateViewId());
            } else {
                v.setId(View.generateViewId());
            }

            if (f3 == null) lastPart = v2.getId();
            else {
                // The third field becomes a diamond centred below the left one, in the gap between
                // the row's two outer tiles.
                v2 = Tools.setupDiamondItem(f3, getContext());
                v2.setRotation(-45);
                params2 = new RelativeLayout.LayoutParams(edge, edge);
                params2.setMargins(0, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, 0, 0);
                params2.addRule(RelativeLayout.BELOW, v.getId());
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                v2.setLayoutParams(params2);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    v2.setId(Tools.generateViewId());
                } else {
                    v2.setId(View.generateViewId());
                }

                relativeLayoutDiamond.addView(v2);


                // Two triangle views built from the third field flank the centred diamond.
                // Negative side margins of half an edge push them halfway past the right and left
                // edges of the container.
                View triangleShapeView  = Tools.setupDiamondTriangleItem(f3, getContext());
                triangleShapeView.setRotation(-45);
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(edge, edge);
                params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params4.addRule(RelativeLayout.BELOW, v.getId());
                params4.setMargins(0, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, (edge / 2) * -1, 0);
                triangleShapeView.setLayoutParams(params4);
                relativeLayoutDiamond.addView(triangleShapeView);
                relativeLayoutDiamond.invalidate();

                triangleShapeView  = Tools.setupDiamondTriangleItem(f3, getContext());
                triangleShapeView.setRotation(-45);
                params4 = new RelativeLayout.LayoutParams(edge, edge);
                params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params4.addRule(RelativeLayout.BELOW, v.getId());
                params4.setMargins((edge / 2) * -1, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, 0, 0);
                triangleShapeView.setLayoutParams(params4);
                relativeLayoutDiamond.addView(triangleShapeView);
                relativeLayoutDiamond.invalidate();

                // The centred diamond is the lowest view of the row, so the next row is anchored
                // below it.
                lastPart = v2.getId();
            }
        }
        return lastPart;
    }
    /**
     * Layout J places diamonds in rows of three. This method lays out the first row itself and
     * hands each later row to createBlankDiamond, anchored below the previous row's lowest view.
     * The geometry fields are computed first because createBlankDiamond reads them.
     */
    private void setupLayoutJ() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        diagonalSize = 0.44;
        marginSize = 0.03;

        // Example for a screen 1080 pixels wide: diagonal = 1080 * 0.44 = 475, edge = 475.2 / sqrt
        // 2 = 336, and margin = 32 + (475 - 336) / 2 = 101. The half-difference is added because a
        // rotated diamond reaches that far beyond its unrotated square on each side.
        edge = (int) ((width * diagonalSize / Math.sqrt(2)));
        diagonal = (int) (width * diagonalSize);
        margin = (int) (width * marginSize) + (diagonal - edge) / 2;

        // The first field goes at the top left. A second one, if present, goes top right, and a
        // third sits centred between and below them.
        if (singleFields.get(0) != null) {
            View v = Tools.setupDiamondItem(singleFields.get(0), getContext());
            v.setRotation(-45);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(edge, edge);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // The first row sits 8% of the width from the top, which is 86 pixels on a 1080-pixel
            // screen.
            params1.setMargins(margin, (int) (width * 0.08), 0, 0);
            v.setLayoutParams(params1);
            relativeLayoutDiamond.addView(v);

            if (singleFields.size() > 1) {
                View v2 = Tools.setupDiamondItem(singleFields.get(1), getContext());
                v2.setRotation(-45);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(edge, edge);
                params2.setMargins(0, (int) (width * 0.08), margin, 0);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                v2.setLayoutParams(params2);
                relativeLayoutDiamond.addView(v2);

                if (singleFields.size() > 2) {
                    View v3 = Tools.setupDiamondItem(singleFields.get(2), getContext());
                    v3.setRotation(-45);

                    // Ids are assigned before any BELOW rule refers to v, and RelativeLayout
                    // resolves those rules by id at layout time.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        v.setId(Tools.generateViewId());
                        v2.setId(Tools.generateViewId());
                        v3.setId(Tools.generateViewId());
                    } else {
                        v.setId(View.generateViewId());
                        v2.setId(View.generateViewId());
                        v3.setId(View.generateViewId());
                    }

                    // The centred diamond uses the same negative top offset as later rows, so it
                    // interlocks with the first two tiles.
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(edge, edge);
                    params3.setMargins(0, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, 0, 0);
                    params3.addRule(RelativeLayout.BELOW, v.getId());
                    params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    v3.setLayoutParams(params3);
                    relativeLayoutDiamond.addView(v3);

                    // Two triangles built from the third field are pushed half an edge past each
                    // side, as in createBlankDiamond.
                    View triangleShapeView  = Tools.setupDiamondTriangleItem(singleFields.get(2), getContext());
                    triangleShapeView.setRotation(-45);
                    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(edge, edge);
                    params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params4.addRule(RelativeLayout.BELOW, v.getId());
                    params4.setMargins(0, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, (edge / 2) * -1, 0);
                    triangleShapeView.setLayoutParams(params4);
                    relativeLayoutDiamond.addView(triangleShapeView);

                    triangleShapeView  = Tools.setupDiamondTriangleItem(singleFields.get(2), getContext());
                    triangleShapeView.setRotation(-45);
                    params4 = new RelativeLayout.LayoutParams(edge, edge);
                    params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params4.addRule(RelativeLayout.BELOW, v.getId());
                    params4.setMargins((edge / 2) * -1, (edge / 4 - (diagonal / 7 - edge / 7)) * -1, 0, 0);
                    triangleShapeView.setLayoutParams(params4);
                    relativeLayoutDiamond.addView(triangleShapeView);

                    // lastId holds the row's lowest view, starting with the centred diamond of the
                    // first row.
                    int lastId = v3.getId();

                    if (singleFields.size() > 3) {
                        // Rows start at i = 1 because the first three fields were placed above.
                        for (int i = 1; i * 3 < singleFields.size(); i++) {
                            SingleField f2 = null;
                            SingleField f3 = null;

                            // Example with eight entries: row i = 1 takes indices 3, 4 and 5, and
                            // row i = 2 takes 6 and 7 with a null third field. createBlankDiamond
                            // turns that null into a row without a centre diamond or triangles.
                            SingleField f1 = singleFields.get(i * 3);

                            if (i * 3 + 1 < singleFields.size()) f2 = singleFields.get(i * 3 + 1);
                            if (i * 3 + 2 < singleFields.size()) f3 = singleFields.get(i * 3 + 2);

                            lastId = createBlankDiamond(f1, f2, f3, lastId);
                        }

                        // An empty view one margin high, placed below the last row, adds bottom
                        // spacing inside the scroll area.
                        View caption = new View(getContext());
                        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margin);
                        params5.addRule(RelativeLayout.BELOW, lastId);
                        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        caption.setLayoutParams(params5);
                        relativeLayoutDiamond.addView(caption);

                        // Layout is requested on both the container and the ScrollView so that the
                        // scroll range includes the rows added in code.
                        relativeLayoutDiamond.invalidate();
                        relativeLayoutDiamond.requestLayout();
                        scrollView.requestLayout();
                        scrollView.invalidate();
                    }

                }
            }
        }
    }

    /**
     * Layout G groups the entries in fours first, because SchemaListTriangleAdapter takes
     * quadraFields.
     */
    private void setupLayoutG() {
        setupQuadraFields();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SchemaListTriangleAdapter schemaListTriangleAdapter = new SchemaListTriangleAdapter(quadraFields);
        recyclerView.setAdapter(schemaListTriangleAdapter);
    }

    /**
     * Layout F fills the fixed ViewItem slots, in setupViewFields order, with the enabled entries
     * and then hides the slots left over.
     */
    private void setupLayoutF() {
        setupViewFields();
        int i = 0;
        // singleFields holds at most thirteen entries, the same as the number of slots, so every
        // entry gets a slot.
        for (SingleField singleField : singleFields) {
            viewItems.get(i).setItem(singleField);
            viewItems.get(i).init(getActivity());
            i++;
        }

        if (i < 7) {
            // Few items: block scrolling
            scrollViewF.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Raising i to 7 keeps the first seven slots from being hidden even when fewer entries
            // filled them. With four entries, slots five to seven stay visible and only slots
            // eight to thirteen are hidden.
            i = 7;
        }

        for (int t = i; t < viewItems.size(); t++) {
            viewItems.get(t).hide();
        }
    }

    /**
     * The order here decides which container each entry fills: the first entry goes to container2,
     * the second to container7, the third to container1, and so on. Each container is paired with
     * bound icon and label views.
     */
    private void setupViewFields() {
        viewItems = new ArrayList<>();
        viewItems.add(new ViewItem(container2, plan, planText));
        viewItems.add(new ViewItem(container7, mapImage, mapText));
        viewItems.add(new ViewItem(container1, news, newsText));
        viewItems.add(new ViewItem(container3, qr, qrText));
        viewItems.add(new ViewItem(container6, exhibits, exhibitsText));
        viewItems.add(new ViewItem(container5, socialMedia, socialMediaText));
        viewItems.add(new ViewItem(container4, calendar, calendarText));
        viewItems.add(new ViewItem(container8, quizImage, quizText));
        viewItems.add(new ViewItem(container9, numberImage, numberText));
        viewItems.add(new ViewItem(container10, image10, text10));
        viewItems.add(new ViewItem(container11, image11, text11));
        viewItems.add(new ViewItem(container12, image12, text12));
        viewItems.add(new ViewItem(container13, image13, text13));
    }

    /**
     * A small item is added to a grid with weight 1 in both its row and column spec, so items in
     * the same grid share the space evenly.
     */
    private void setupLayoutEItemGrid(SingleField item, GridLayout gridLayout) {
        View v = setupLayoutEItem(item, false);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // The margin dimension is passed through PixelUtil.pxToDp before use, on all four sides.
        params.setMargins(PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)),
                PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)),
                PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)),
                PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)));
        v.setLayoutParams(params);

        gridLayout.addView(v);
    }

    /**
     * A big item fills its LinearLayout in both directions, with the same converted margin on
     * every side.
     */
    private void setupLayoutEItemBig(SingleField item, LinearLayout linearLayout) {
        View v = setupLayoutEItem(item, true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)),
                PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)),
                PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)),
                PixelUtil.pxToDp(getApplicationContext(), (int) getResources().getDimension(R.dimen.menu_e_item_margin)));
        v.setLayoutParams(layoutParams);

        linearLayout.addView(v);
    }

    /**
     * Inflates the big item layout when size is true and the small one otherwise. It inflates
     * without a parent, so the caller must supply layout params before adding the view.
     */
    private View setupLayoutEItem(SingleField item, boolean size) {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        if (size) v = inflater.inflate(R.layout.main_layout_schema_e_item, null);
        else v = inflater.inflate(R.layout.main_layout_schema_e_item_small, null);
        // The title doubles as the label text and the icon's content description.
        SVGImageView imageView = (SVGImageView) v.findViewById(R.id.layout_e_item_image);
        imageView.setContentDescription(item.getTitle());
        TextView textView = (TextView) v.findViewById(R.id.layout_e_item_text);
        Tools.setDefaultSelector(getApplicationContext(), imageView, AppInfo.getSVGFile(item.getiVersion()),
                AppInfo.getSVGFile(item.gethVersion()));
        textView.setText(item.getTitle());
        Tools.setDefaultTextViewColorStates(getApplicationContext(), appInfo.getAlternativeColor(), Tools.getAppColor(getApplicationContext(), primaryColor), textView);
        Tools.changeFont(textStyles.bold, textView);

        Tools.setFalseClickFocus(imageView);

        // A rounded selector with radius 7 in the entry's background colour, and the entry's own
        // listener, make the whole inflated item the tap target.
        Tools.setRadiusTransparentSelector(getApplicationContext(), v, item.getBackgroundColor(), 7);
        v.setOnClickListener(item.getListener());
        return v;
    }

    /**
     * Width 0 with weight 1 gives every container in a row an equal share: three in a row get a
     * third each, and a lone container in the last row gets the full width.
     */
    private LinearLayout createBlankLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(
                (int) getResources().getDimension(R.dimen.menu_c_item_margin),
                (int) getResources().getDimension(R.dimen.menu_c_item_margin),
                (int) getResources().getDimension(R.dimen.menu_c_item_margin),
                (int) getResources().getDimension(R.dimen.menu_c_item_margin));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * Icon size comes from a dimension resource, while the top margin is converted through
     * PixelUtil.pxToDp.
     */
    private SVGImageView createBlankSVGImageiew() {
        SVGImageView svgImageView = new SVGImageView(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.menu_c_item_size_smaller),
                (int) getResources().getDimension(R.dimen.menu_c_item_size_smaller));
        layoutParams.setMargins(0, PixelUtil.pxToDp(getApplicationContext(),
                (int) getResources().getDimension(R.dimen.menu_c_item_margin_top_smaller)), 0, 0);
        svgImageView.setLayoutParams(layoutParams);
        return svgImageView;
    }

    /**
     * getDimension already returns pixels, so the text size is set with COMPLEX_UNIT_PX to avoid
     * scaling it twice. The white colour set here is replaced in setupLayoutC by
     * setDefaultTextViewColor.
     */
    private TextView createBlankTextView() {
        TextView textView = new TextView(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, PixelUtil.pxToDp(getApplicationContext(),
                (int) getResources().getDimension(R.dimen.menu_c_item_text_margin)), 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.menu_c_item_text_size));
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        return textView;
    }


    /**
     * Applies the SVG pair named by the two tags as a selector, at buttonSize on both sides. It
     * returns the same view so callers can assign the result in one step.
     */
    private SVGImageView svgSetup(SVGImageView image, TagAppInfo tagAppInfo1, TagAppInfo tagAppInfo2) {
        Tools.setDefaultSelector(getApplicationContext(), image, AppInfo.getSVGFile(tagAppInfo1), AppInfo.getSVGFile(tagAppInfo2), buttonSize, buttonSize);
        return image;
    }


    /**
     * Finds the clicked entry by position in singleFields and matches its title against the
     * localized menu strings. On a match it installs that handler as the view's click listener
     * instead of calling it, so navigation runs on a later click of that view.
     */
    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        String title = singleFields.get(position).getTitle();

        if (title.equals(getResources().getString(R.string.menu_text_calendar)))
            view.setOnClickListener(v -> onCalendarClick());
        if (title.equals(getResources().getString(R.string.menu_text_exhibits)))
            view.setOnClickListener(v -> onExhibitsClick());
        if (title.equals(getResources().getString(R.string.menu_text_news)))
            view.setOnClickListener(v -> onNewsClick());
        if (title.equals(getResources().getString(R.string.menu_text_plan)))
            view.setOnClickListener(v -> onPlanClick());
        if (title.equals(getResources().getString(R.string.menu_text_qr)))
            view.setOnClickListener(v -> onQRClick());
        if (title.equals(getResources().getString(R.string.menu_text_social_media)))
            view.setOnClickListener(v -> onSocialMediaClick());
        if (title.equals(getResources().getString(R.string.left_drawer_number)))
            view.setOnClickListener(v -> onNumbersClick());
        if (title.equals(getResources().getString(R.string.left_drawer_map)))
            view.setOnClickListener(v -> onMapClick());
        if (title.equals(getResources().getString(R.string.left_drawer_quiz)))
            view.setOnClickListener(v -> onQuizClick());
        if (title.equals(getResources().getString(R.string.menu_text_coupons)))
            view.setOnClickListener(v -> onCouponClick());
        if (title.equals(getResources().getString(R.string.menu_text_stamps)))
            view.setOnClickListener(v -> onStampsClick());
        if (title.equals(getResources().getString(R.string.menu_text_notifications)))
            view.setOnClickListener(v -> onNotificationsClick());
        if (title.equals(getResources().getString(R.string.menu_text_help)))
            view.setOnClickListener(v -> onHelpClick());

    }

    /**
     * Runs the setup for AppInfo.layout after inflateView has built singleFields and inflated the
     * matching XML. Each layout key is checked by its own if statement. A key that matches none
     * leaves the inflated view unconfigured.
     */
    private void setpUpViewLayout() {
        final AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        // With no entries, it returns before touching any view or computing buttonSize.
        if (singleFields.size() == 0) return;
        Point point = Tools.getScreenSize(getActivity(), 1.0F);
        // buttonSize is half of the screen height after PixelUtil.pxToDp. It is set here, before
        // the A, B and C setups call svgSetup.
        buttonSize = (int) (PixelUtil.pxToDp(getApplicationContext(), point.y) / 2.0F);
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_a))) {
            // The threshold of six must match inflateView, which inflates the recycler XML for A
            // and B only above six entries. A mismatch would leave the views used here unbound.
            if (singleFields.size() > 6) setupLayoutAMore();
            else setupLayoutA();
        }
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_b))) {
            if (singleFields.size() > 6) setupLayoutBMore();
            else setupLayoutB();
        }


        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_c)))
            setupLayoutC();
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_d))) {
            // Pairs are built just before layout D reads them.
            setupDoubleFields();
            setupLayoutD();
        }
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_e)))
            setupLayoutE();
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_j)))
            setupLayoutJ();
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_g)))
            setupLayoutG();
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_f)))
            setupLayoutF();
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_h))
                || appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_i))) {

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            SchemaListAdapter schemaListAdapter;
            if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_h)))
                schemaListAdapter = new SchemaListAdapter(singleFields, true);
            else schemaListAdapter = new SchemaListAdapter(singleFields, false);
            recyclerView.setAdapter(schemaListAdapter);

            // Unlike onRecyclerViewItemClick, this listener calls the handler directly on the tap,
            // found by matching the entry's title.
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener((rcview, position, v) -> {
                String title = singleFields.get(position).getTitle();

                if (title.equals(getResources().getString(R.string.menu_text_calendar)))
                    onCalendarClick();
                if (title.equals(getResources().getString(R.string.menu_text_exhibits)))
                    onExhibitsClick();
                if (title.equals(getResources().getString(R.string.menu_text_news)))
                    onNewsClick();
                if (title.equals(getResources().getString(R.string.menu_text_plan)))
                    onPlanClick();
                if (title.equals(getResources().getString(R.string.menu_text_qr)))
                    onQRClick();
                if (title.equals(getResources().getString(R.string.menu_text_social_media)))
                    onSocialMediaClick();
                if (title.equals(getResources().getString(R.string.left_drawer_number)))
                    onNumbersClick();
                if (title.equals(getResources().getString(R.string.left_drawer_map)))
                    onMapClick();
                if (title.equals(getResources().getString(R.string.left_drawer_quiz)))
                    onQuizClick();
                if (title.equals(getResources().getString(R.string.menu_text_coupons)))
                    onCouponClick();
                if (title.equals(getResources().getString(R.string.menu_text_stamps)))
                    onStampsClick();
                if (title.equals(getResources().getString(R.string.menu_text_notifications)))
                    onNotificationsClick();
                if (title.equals(getResources().getString(R.string.menu_text_help)))
                    onHelpClick();

            });
        }


    }

    /**
     * Used by layouts A and B. It sets text, default colour and bold font on all twelve labels,
     * then hides each row whose module is off. Every view referenced here is used without a null
     * check, so the schema's XML has to contain all of them.
     */
    private void setupVisibility() {
        calendarText.setText(R.string.menu_text_calendar);
        exhibitsText.setText(R.string.menu_text_exhibits);
        newsText.setText(R.string.menu_text_news);
        planText.setText(R.string.menu_text_plan);
        qrText.setText(R.string.menu_text_qr);
        socialMediaText.setText(R.string.menu_text_social_media);
        quizText.setText(R.string.left_drawer_quiz);
        mapText.setText(R.string.left_drawer_map);
        numberText.setText(R.string.left_drawer_number);
        couponText.setText(R.string.menu_text_coupons);
        notificationsText.setText(R.string.menu_text_notifications);
        helpText.setText(R.string.menu_text_help);

        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        Tools.setDefaultTextViewColor(getApplicationContext(), calendarText, exhibitsText, newsText, planText, qrText
                , socialMediaText, quizText, mapText, numberText, couponText, notificationsText, helpText);
        Tools.changeFont(textStyles.bold, calendarText, exhibitsText, newsText, planText, qrText
                , socialMediaText, quizText, mapText, numberText, couponText, notificationsText, helpText);


        if(!appInfo.calendarIsOn)
            calendarView.setVisibility(View.GONE);
        if(!appInfo.scannerIsOn)
            QRView.setVisibility(View.GONE);
        if(!appInfo.exhibitionIsOn)
            exhibitionView.setVisibility(View.GONE);
        if(!appInfo.plansIsOn)
            planView.setVisibility(View.GONE);
        if(!appInfo.newsIsOn)
            newsView.setVisibility(View.GONE);
        // Social is also hidden when no facebook value is set, the same condition setupFieldsList
        // uses to turn social off.
        if(!appInfo.socialIsOn || appInfo.facebook == null)
            socialView.setVisibility(View.GONE);
        if(!appInfo.quizIsOn)
            quizView.setVisibility(View.GONE);
        if(!appInfo.numberIsOn)
            numberView.setVisibility(View.GONE);
        if(!appInfo.localizationIsOn)
            mapView.setVisibility(View.GONE);
        if(!appInfo.cuponsIsOn)
            couponView.setVisibility(View.GONE);
        if(!appInfo.notificationsIsOn)
            notificationsView.setVisibility(View.GONE);
        if(!appInfo.helpIsOn)
            helpView.setVisibility(View.GONE);
    }

    /**
     * Pairs consecutive entries, advancing i twice per pass. Example with five entries: (0,1),
     * (2,3), (4,null), which gives three DoubleFields, the last with an empty second half.
     */
    private void setupDoubleFields() {
        doubleFields = new ArrayList<>();
        for (int i = 0; i < singleFields.size(); i++) {
            SingleField f1 = singleFields.get(i);
            SingleField f2 = null;
            i++;
            if (i < singleFields.size()) f2 = singleFields.get(i);
            doubleFields.add(new DoubleField(f1, f2));
        }
    }

    /**
     * Groups four entries at a time the same way. Five entries give (0,1,2,3) and
     * (4,null,null,null), so only the final group can contain nulls.
     */
    private void setupQuadraFields() {
        quadraFields = new ArrayList<>();
        for (int i = 0; i < singleFields.size(); i++) {
            SingleField f1 = singleFields.get(i);
            SingleField f2 = null;
            SingleField f3 = null;
            SingleField f4 = null;

            i++;
            if (i < singleFields.size()) f2 = singleFields.get(i);
            i++;
            if (i < singleFields.size()) f3 = singleFields.get(i);
            i++;
            if (i < singleFields.size()) f4 = singleFields.get(i);

            quadraFields.add(new QuadraField(f1, f2, f3, f4));
        }
    }

    /**
     * Builds all thirteen entries in a fixed order, each with its title, SVG tag pair, on/off flag
     * and handler. It then assigns module colours and removes the disabled entries.
     */
    private void setupFieldsList() {
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        singleFields = new ArrayList<>();

        View.OnClickListener calendarListener = v -> onCalendarClick();
        View.OnClickListener exhibitsListener = v -> onExhibitsClick();
        View.OnClickListener newsListener = v -> onNewsClick();
        View.OnClickListener planListener = v -> onPlanClick();
        View.OnClickListener qrListener = v -> onQRClick();
        View.OnClickListener socialListener = v -> onSocialMediaClick();
        View.OnClickListener numbersListener = v -> onNumbersClick();
        View.OnClickListener mapListener = v -> onMapClick();
        View.OnClickListener quizListener = v -> onQuizClick();
        View.OnClickListener couponListener = v -> onCouponClick();
        View.OnClickListener stampsListener = v -> onStampsClick();
        View.OnClickListener notificationsListener = v -> onNotificationsClick();
        View.OnClickListener helpListener = v -> onHelpClick();

        // A missing facebook value turns social off before its entry is created, so that entry is
        // removed along with the other disabled ones.
        if(appInfo.facebook == null) appInfo.socialIsOn = false;

        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_calendar),
                TagAppInfo.dasboard_icon_calendar_i,
                TagAppInfo.dasboard_icon_calendar_h, appInfo.calendarIsOn, calendarListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_exhibits),
                TagAppInfo.dasboard_icon_exhibition_i,
                TagAppInfo.dasboard_icon_exhibition_h, appInfo.exhibitionIsOn, exhibitsListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_news),
                TagAppInfo.dasboard_icon_news_i,
                TagAppInfo.dasboard_icon_news_h, appInfo.newsIsOn, newsListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_plan),
                TagAppInfo.dasboard_icon_plans_i,
                TagAppInfo.dasboard_icon_plans_h, appInfo.plansIsOn, planListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_qr),
                TagAppInfo.dasboard_icon_scaner_i,
                TagAppInfo.dasboard_icon_scaner_h, appInfo.scannerIsOn, qrListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_social_media),
                TagAppInfo.dasboard_icon_social_i,
                TagAppInfo.dasboard_icon_social_h, appInfo.socialIsOn, socialListener));
        singleFields.add(new SingleField(getResources().getString(R.string.left_drawer_number),
                TagAppInfo.dasboard_icon_numbers_i,
                TagAppInfo.dasboard_icon_numbers_h, appInfo.numberIsOn, numbersListener));
        singleFields.add(new SingleField(getResources().getString(R.string.left_drawer_map),
                TagAppInfo.dasboard_icon_localization_i,
                TagAppInfo.dasboard_icon_localization_h, appInfo.localizationIsOn, mapListener));
        singleFields.add(new SingleField(getResources().getString(R.string.left_drawer_quiz),
                TagAppInfo.dasboard_icon_quiz_i,
                TagAppInfo.dasboard_icon_quiz_h, appInfo.quizIsOn, quizListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_coupons),
                TagAppInfo.dasboard_icon_cupons_i,
                TagAppInfo.dasboard_icon_cupons_h, appInfo.cuponsIsOn, couponListener));

        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_stamps),
                TagAppInfo.dasboard_icon_campaigns_i,
                TagAppInfo.dasboard_icon_campaigns_h, appInfo.campaignIsOn, stampsListener));

        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_notifications),
                TagAppInfo.dasboard_icon_notifications_i,
                TagAppInfo.dasboard_icon_notifications_h, appInfo.notificationsIsOn, notificationsListener));
        singleFields.add(new SingleField(getResources().getString(R.string.menu_text_help),
                TagAppInfo.dasboard_icon_help_i,
                TagAppInfo.dasboard_icon_help_h, appInfo.helpIsOn, helpListener));

        // Colours are set by index before removeHiddenFromList, while positions still match the
        // creation order above. After removal the indices would shift.
        singleFields.get(0).setBackgroundColor(appInfo.getLayoutColorCalendar());
        singleFields.get(1).setBackgroundColor(appInfo.getLayoutColorExhibition());
        singleFields.get(2).setBackgroundColor(appInfo.getLayoutColorNews());
        singleFields.get(3).setBackgroundColor(appInfo.getLayoutColorPlans());
        singleFields.get(4).setBackgroundColor(appInfo.getLayoutColorScanner());
        singleFields.get(5).setBackgroundColor(appInfo.getLayoutColorSocial());
        singleFields.get(6).setBackgroundColor(appInfo.getLayoutColorNumber());
        singleFields.get(7).setBackgroundColor(appInfo.getLayoutColorMap());
        singleFields.get(8).setBackgroundColor(appInfo.getLayoutColorQuiz());
        singleFields.get(9).setBackgroundColor(appInfo.getLayoutColorCoupon());
        singleFields.get(10).setBackgroundColor(appInfo.getLayoutColorStamps());
        singleFields.get(11).setBackgroundColor(appInfo.getLayoutColorNotifications());
        singleFields.get(12).setBackgroundColor(appInfo.getLayoutColorHelp());

        // From here on, singleFields holds only entries whose isOn flag is true.
        removeHiddenFromList();
    }

    /**
     * Iterator.remove deletes entries during iteration without raising a
     * ConcurrentModificationException.
     */
    private void removeHiddenFromList(){
        Iterator<SingleField> itr = singleFields.iterator();
        while(itr.hasNext()){
            SingleField singleField = itr.next();
            if(!singleField.isOn()) itr.remove();
        }
    }

    /**
     * Runs after the views are bound, so setpUpViewLayout can use both the ButterKnife fields and
     * the singleFields list built in inflateView.
     */
    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        setpUpViewLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * viewPager is bound only in layout D, hence the null check. Its adapter is detached before
     * the superclass tears down the view.
     */
    @Override
    protected void onDestroyView(View view) {
        if(viewPager != null) viewPager.setAdapter(null);
        super.onDestroyView(view);
    }

    /**
     * Builds singleFields before inflating, because for layouts A and B the choice between the
     * recycler XML and the fixed XML depends on how many entries are enabled. An unknown layout
     * key falls back to the fixed layout A XML.
     */
    @Override
    protected View  inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view;
        final AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        setupFieldsList();
        if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_a))) {
            if (singleFields.size() > 6)
                view = inflater.inflate(R.layout.main_layout_a_schema_recycler_view, container, false);
            else
                view = inflater.inflate(R.layout.main_layout_schema_a__less, container, false);
        }
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_b))) {
            if (singleFields.size() > 6)
                view = inflater.inflate(R.layout.main_layout_schema_recycler_view, container, false);
            else
                view = inflater.inflate(R.layout.main_layout_schema_less_b, container, false);
        }
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_c)))
            view = inflater.inflate(R.layout.main_layout_schema_c, container, false);
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_h)) || appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_i)))
            view = inflater.inflate(R.layout.main_layout_schema_recycler_view, container, false);
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_d)))
            view = inflater.inflate(R.layout.main_layout_schema_d, container, false);
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_e)))
            view = inflater.inflate(R.layout.main_layout_schema_e, container, false);
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_j)))
            view = inflater.inflate(R.layout.main_layout_schema_j, container, false);
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_g)))
            view = inflater.inflate(R.layout.main_layout_schema_recycler_view, container, false);
        else if (appInfo.layout.equals(getApplicationContext().getString(R.string.uklad_f)))
            view = inflater.inflate(R.layout.main_layout_schema_f, container, false);
        else {
            view = inflater.inflate(R.layout.main_layout_schema_a__less, container, false);
        }
        return view;
    }
}
