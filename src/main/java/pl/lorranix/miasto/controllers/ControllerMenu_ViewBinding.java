/*
 * Connects a ControllerMenu to the views of an already inflated layout using the Butterknife
 * library, and later disconnects it. The constructor looks up each view id under source, casts it
 * to the field's type and stores it straight into the target's fields. An id missing from the
 * layout leaves its field null, so one binding works with several menu layouts. Six icons also get
 * debounced click listeners that call the target's handler methods, and those views are kept here
 * so unbind can remove the listeners. unbind must run at most once, after the constructor, and
 * nulls every field the constructor may have set.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.views.DynamicGridLayout;

/**
 * Holds the bound target and the six views that carry click listeners. Every other view reference
 * lives only in the target's fields.
 */
public class ControllerMenu_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null. unbind uses that null to
   * detect a second call.
   */
  private ControllerMenu target;

  /**
   * This field and the five below are each set only when their menu item exists in the layout, and
   * otherwise stay null. unbind checks for that null before touching a listener.
   */
  private View calendarClickView;

  private View exhibitsClickView;

  private View newsClickView;

  private View planClickView;

  private View qrClickView;

  private View socialMediaClickView;

  /**
   * Must be called on the UI thread, as the annotation states, with source being the root that
   * contains the menu layout. Lookups run in declaration order. A view of an unexpected type makes
   * Utils throw IllegalStateException naming the field, and fields assigned before the throw stay
   * set.
   */
  @UiThread
  public ControllerMenu_ViewBinding(final ControllerMenu target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null rather than failing when the id is not under source, so
    // layouts without this grid still bind. The quoted field text only appears in the error
    // message when the type does not match.
    target.gridRelativeLayout = Utils.findOptionalViewAsType(source, R.id.relative_layout_grid, "field 'gridRelativeLayout'", RelativeLayout.class);
    target.dynamicGridLayout = Utils.findOptionalViewAsType(source, R.id.grid_layout, "field 'dynamicGridLayout'", DynamicGridLayout.class);
    target.relativeLayoutDiamond = Utils.findOptionalViewAsType(source, R.id.main_layout_container_j, "field 'relativeLayoutDiamond'", RelativeLayout.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.main_layout_scroll_j, "field 'scrollView'", ScrollView.class);
    target.planView = Utils.findOptionalViewAsType(source, R.id.planView, "field 'planView'", LinearLayout.class);
    target.calendarView = Utils.findOptionalViewAsType(source, R.id.calendarView, "field 'calendarView'", LinearLayout.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", LinearLayout.class);
    target.socialView = Utils.findOptionalViewAsType(source, R.id.socialView, "field 'socialView'", LinearLayout.class);
    target.exhibitionView = Utils.findOptionalViewAsType(source, R.id.exhibitionView, "field 'exhibitionView'", LinearLayout.class);
    target.QRView = Utils.findOptionalViewAsType(source, R.id.QRView, "field 'QRView'", LinearLayout.class);
    target.mapView = Utils.findOptionalViewAsType(source, R.id.mapView, "field 'mapView'", LinearLayout.class);
    target.numberView = Utils.findOptionalViewAsType(source, R.id.numberView, "field 'numberView'", LinearLayout.class);
    target.quizView = Utils.findOptionalViewAsType(source, R.id.quizView, "field 'quizView'", LinearLayout.class);
    target.couponView = Utils.findOptionalViewAsType(source, R.id.couponView, "field 'couponView'", LinearLayout.class);
    target.notificationsView = Utils.findOptionalViewAsType(source, R.id.notificationsView, "field 'notificationsView'", LinearLayout.class);
    target.helpView = Utils.findOptionalViewAsType(source, R.id.helpView, "field 'helpView'", LinearLayout.class);
    // Selector ids are matched by the number in the id: planSelector is item 1, newsSelector item
    // 2, scannerSelector item 3, calendarSelector item 4, and so on. Code that addresses a menu
    // item by number has to follow this mapping.
    target.planSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_1_linear_selector, "field 'planSelector'", LinearLayout.class);
    target.newsSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_2_linear_selector, "field 'newsSelector'", LinearLayout.class);
    target.scannerSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_3_linear_selector, "field 'scannerSelector'", LinearLayout.class);
    target.calendarSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_4_linear_selector, "field 'calendarSelector'", LinearLayout.class);
    target.socialSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_5_linear_selector, "field 'socialSelector'", LinearLayout.class);
    target.exhibitsSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_6_linear_selector, "field 'exhibitsSelector'", LinearLayout.class);
    target.quizSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_7_linear_selector, "field 'quizSelector'", LinearLayout.class);
    target.mapSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_8_linear_selector, "field 'mapSelector'", LinearLayout.class);
    target.numberSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_9_linear_selector, "field 'numberSelector'", LinearLayout.class);
    // Items 10 and 11 are assigned out of numeric order: notificationsSelector takes item 11 and
    // couponSelector takes item 10.
    target.notificationsSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_11_linear_selector, "field 'notificationsSelector'", LinearLayout.class);
    target.couponSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_10_linear_selector, "field 'couponSelector'", LinearLayout.class);
    target.helpSelector = Utils.findOptionalViewAsType(source, R.id.menu_item_12_linear_selector, "field 'helpSelector'", LinearLayout.class);
    target.selector13 = Utils.findOptionalViewAsType(source, R.id.menu_item_13_linear_selector, "field 'selector13'", LinearLayout.class);
    // The thirteen numbered containers and scrollViewF are bound the same way, and each is null
    // when the layout lacks it.
    target.container1 = Utils.findOptionalViewAsType(source, R.id.layout_f_container1, "field 'container1'", LinearLayout.class);
    target.container2 = Utils.findOptionalViewAsType(source, R.id.layout_f_container2, "field 'container2'", LinearLayout.class);
    target.container3 = Utils.findOptionalViewAsType(source, R.id.layout_f_container3, "field 'container3'", LinearLayout.class);
    target.container4 = Utils.findOptionalViewAsType(source, R.id.layout_f_container4, "field 'container4'", LinearLayout.class);
    target.container5 = Utils.findOptionalViewAsType(source, R.id.layout_f_container5, "field 'container5'", LinearLayout.class);
    target.container6 = Utils.findOptionalViewAsType(source, R.id.layout_f_container6, "field 'container6'", LinearLayout.class);
    target.container7 = Utils.findOptionalViewAsType(source, R.id.layout_f_container7, "field 'container7'", LinearLayout.class);
    target.container8 = Utils.findOptionalViewAsType(source, R.id.layout_f_container8, "field 'container8'", LinearLayout.class);
    target.container9 = Utils.findOptionalViewAsType(source, R.id.layout_f_container9, "field 'container9'", LinearLayout.class);
    target.container10 = Utils.findOptionalViewAsType(source, R.id.layout_f_container10, "field 'container10'", LinearLayout.class);
    target.container11 = Utils.findOptionalViewAsType(source, R.id.layout_f_container11, "field 'container11'", LinearLayout.class);
    target.container12 = Utils.findOptionalViewAsType(source, R.id.layout_f_container12, "field 'container12'", LinearLayout.class);
    target.container13 = Utils.findOptionalViewAsType(source, R.id.layout_f_container13, "field 'container13'", LinearLayout.class);
    target.scrollViewF = Utils.findOptionalViewAsType(source, R.id.scroll_view_f, "field 'scrollViewF'", ScrollView.class);
    // For clickable items the view is looked up once, so the same reference can be cast into the
    // field and also given a listener. castView accepts null, so a missing menu_item_4 leaves
    // calendar null instead of failing.
    View view = source.findViewById(R.id.menu_item_4);
    target.calendar = Utils.castView(view, R.id.menu_item_4, "field 'calendar'", SVGImageView.class);
    // The listener and the saved reference are only set up when the item exists, so unbind has
    // nothing to clear for absent items.
    if (view != null) {
      calendarClickView = view;
      // DebouncingOnClickListener drops clicks that arrive before it re-enables itself through a
      // posted callback, so a rapid double tap runs the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The anonymous listener calls the target directly. Once unbind removes the listener
          // from the view, clicks no longer reach onCalendarClick.
          target.onCalendarClick();
        }
      });
    }
    // The caption is bound on its own, separate from the icon, so calendarText can be set even
    // when menu_item_4 is missing.
    target.calendarText = Utils.findOptionalViewAsType(source, R.id.menu_item_4_text, "field 'calendarText'", TextView.class);
    // The local view variable is reused for each clickable item, and each lookup overwrites it
    // before use. The binding order of the items (4, 6, 2, 1, 3, 5) does not affect the result,
    // since each lookup is independent.
    view = source.findViewById(R.id.menu_item_6);
    target.exhibits = Utils.castView(view, R.id.menu_item_6, "field 'exhibits'", SVGImageView.class);
    if (view != null) {
      exhibitsClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onExhibitsClick();
        }
      });
    }
    target.exhibitsText = Utils.findOptionalViewAsType(source, R.id.menu_item_6_text, "field 'exhibitsText'", TextView.class);
    // menu_item_2 follows the same optional pattern: it is cast into news and, when present,
    // routes clicks to onNewsClick.
    view = source.findViewById(R.id.menu_item_2);
    target.news = Utils.castView(view, R.id.menu_item_2, "field 'news'", SVGImageView.class);
    if (view != null) {
      newsClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNewsClick();
        }
      });
    }
    target.newsText = Utils.findOptionalViewAsType(source, R.id.menu_item_2_text, "field 'newsText'", TextView.class);
    view = source.findViewById(R.id.menu_item_1);
    target.plan = Utils.castView(view, R.id.menu_item_1, "field 'plan'", SVGImageView.class);
    if (view != null) {
      planClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlanClick();
        }
      });
    }
    target.planText = Utils.findOptionalViewAsType(source, R.id.menu_item_1_text, "field 'planText'", TextView.class);
    // menu_item_3 is stored in qr and, when present, invokes onQRClick. Its caption uses the
    // matching _text id.
    view = source.findViewById(R.id.menu_item_3);
    target.qr = Utils.castView(view, R.id.menu_item_3, "field 'qr'", SVGImageView.class);
    if (view != null) {
      qrClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onQRClick();
        }
      });
    }
    target.qrText = Utils.findOptionalViewAsType(source, R.id.menu_item_3_text, "field 'qrText'", TextView.class);
    // This is the last clickable item. Items 7 to 13 get no listener from this binding.
    view = source.findViewById(R.id.menu_item_5);
    target.socialMedia = Utils.castView(view, R.id.menu_item_5, "field 'socialMedia'", SVGImageView.class);
    if (view != null) {
      socialMediaClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSocialMediaClick();
        }
      });
    }
    target.socialMediaText = Utils.findOptionalViewAsType(source, R.id.menu_item_5_text, "field 'socialMediaText'", TextView.class);
    // Image and text fields follow ids, not names. numberImage is item 9, mapImage is item 7 and
    // quizImage is item 8, while the selectors above pair map with item 8 and quiz with item 7.
    target.numberImage = Utils.findOptionalViewAsType(source, R.id.menu_item_9, "field 'numberImage'", SVGImageView.class);
    target.numberText = Utils.findOptionalViewAsType(source, R.id.menu_item_9_text, "field 'numberText'", TextView.class);
    target.mapImage = Utils.findOptionalViewAsType(source, R.id.menu_item_7, "field 'mapImage'", SVGImageView.class);
    target.mapText = Utils.findOptionalViewAsType(source, R.id.menu_item_7_text, "field 'mapText'", TextView.class);
    target.quizImage = Utils.findOptionalViewAsType(source, R.id.menu_item_8, "field 'quizImage'", SVGImageView.class);
    target.quizText = Utils.findOptionalViewAsType(source, R.id.menu_item_8_text, "field 'quizText'", TextView.class);
    // Items 10 to 13 are bound only under numbered names. couponText, notificationsText and
    // helpText below use their own ids, not these numbered ones.
    target.image10 = Utils.findOptionalViewAsType(source, R.id.menu_item_10, "field 'image10'", SVGImageView.class);
    target.text10 = Utils.findOptionalViewAsType(source, R.id.menu_item_10_text, "field 'text10'", TextView.class);
    target.image11 = Utils.findOptionalViewAsType(source, R.id.menu_item_11, "field 'image11'", SVGImageView.class);
    target.text11 = Utils.findOptionalViewAsType(source, R.id.menu_item_11_text, "field 'text11'", TextView.class);
    target.image12 = Utils.findOptionalViewAsType(source, R.id.menu_item_12, "field 'image12'", SVGImageView.class);
    target.text12 = Utils.findOptionalViewAsType(source, R.id.menu_item_12_text, "field 'text12'", TextView.class);
    target.image13 = Utils.findOptionalViewAsType(source, R.id.menu_item_13, "field 'image13'", SVGImageView.class);
    target.text13 = Utils.findOptionalViewAsType(source, R.id.menu_item_13_text, "field 'text13'", TextView.class);
    target.couponText = Utils.findOptionalViewAsType(source, R.id.couponText, "field 'couponText'", TextView.class);
    target.couponImage = Utils.findOptionalViewAsType(source, R.id.couponImage, "field 'couponImage'", SVGImageView.class);
    target.notificationsText = Utils.findOptionalViewAsType(source, R.id.notificationsText, "field 'notificationsText'", TextView.class);
    target.notificationsImage = Utils.findOptionalViewAsType(source, R.id.notificationsImage, "field 'notificationsImage'", SVGImageView.class);
    target.helpText = Utils.findOptionalViewAsType(source, R.id.helpText, "field 'helpText'", TextView.class);
    target.helpImage = Utils.findOptionalViewAsType(source, R.id.helpImage, "field 'helpImage'", SVGImageView.class);
    // Each of the four layout_c rows has a separate _color view. Both sets are optional and bound
    // independently, and nothing here links a row to its colour view.
    target.linearLayout1 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_1, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_2, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout3 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_3, "field 'linearLayout3'", LinearLayout.class);
    target.linearLayout4 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_4, "field 'linearLayout4'", LinearLayout.class);
    target.linearLayoutColor1 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_1_color, "field 'linearLayoutColor1'", LinearLayout.class);
    target.linearLayoutColor2 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_2_color, "field 'linearLayoutColor2'", LinearLayout.class);
    target.linearLayoutColor3 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_3_color, "field 'linearLayoutColor3'", LinearLayout.class);
    target.linearLayoutColor4 = Utils.findOptionalViewAsType(source, R.id.layout_c_linear_layout_4_color, "field 'linearLayoutColor4'", LinearLayout.class);
    // The recycler, pager, tab and layout_d views are all optional. A layout may hold any subset
    // of them, and every absent one is left null.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.layout_main_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.layout_d_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.layout_d_table_layout, "field 'tabLayout'", TabLayout.class);
    target.layoutDRecyclerView = Utils.findOptionalViewAsType(source, R.id.layout_d_recyclerview, "field 'layoutDRecyclerView'", RecyclerView.class);
    target.layoutDNestedScrollView = Utils.findOptionalViewAsType(source, R.id.layout_d_nested_scroll, "field 'layoutDNestedScrollView'", NestedScrollView.class);
    target.layoutDFrameLayout = Utils.findOptionalViewAsType(source, R.id.layout_d_frame, "field 'layoutDFrameLayout'", FrameLayout.class);
    // These fields use the support GridLayout class, so the layout must declare that class. A
    // framework android.widget.GridLayout under the same id would fail the type check and throw.
    target.layoutEGridLayout1 = Utils.findOptionalViewAsType(source, R.id.layout_e_grid_1, "field 'layoutEGridLayout1'", GridLayout.class);
    target.layoutEGridLayout2 = Utils.findOptionalViewAsType(source, R.id.layout_e_grid_2, "field 'layoutEGridLayout2'", GridLayout.class);
    target.layoutEGridLayout3 = Utils.findOptionalViewAsType(source, R.id.layout_e_grid_3, "field 'layoutEGridLayout3'", GridLayout.class);
    target.layoutEBigField1 = Utils.findOptionalViewAsType(source, R.id.layout_e_big_field_1, "field 'layoutEBigField1'", LinearLayout.class);
    target.layoutEBigField2 = Utils.findOptionalViewAsType(source, R.id.layout_e_big_field_2, "field 'layoutEBigField2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the field is cleared, so the nulling below still has an
    // object to work on.
    ControllerMenu target = this.target;
    // A second call throws instead of doing nothing, which makes double unbinding visible at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binding as spent before any views are released.
    this.target = null;

    // Every field the constructor may have set is nulled, including fields already null because
    // their view was absent. A field added to the constructor needs a matching line here.
    target.gridRelativeLayout = null;
    target.dynamicGridLayout = null;
    target.relativeLayoutDiamond = null;
    target.scrollView = null;
    target.planView = null;
    target.calendarView = null;
    target.newsView = null;
    target.socialView = null;
    target.exhibitionView = null;
    target.QRView = null;
    target.mapView = null;
    target.numberView = null;
    target.quizView = null;
    target.couponView = null;
    target.notificationsView = null;
    target.helpView = null;
    target.planSelector = null;
    target.newsSelector = null;
    target.scannerSelector = null;
    target.calendarSelector = null;
    target.socialSelector = null;
    target.exhibitsSelector = null;
    target.quizSelector = null;
    target.mapSelector = null;
    target.numberSelector = null;
    target.notificationsSelector = null;
    target.couponSelector = null;
    target.helpSelector = null;
    target.selector13 = null;
    target.container1 = null;
    target.container2 = null;
    target.container3 = null;
    target.container4 = null;
    target.container5 = null;
    target.container6 = null;
    target.container7 = null;
    target.container8 = null;
    target.container9 = null;
    target.container10 = null;
    target.container11 = null;
    target.container12 = null;
    target.container13 = null;
    target.scrollViewF = null;
    // The six clickable icons are nulled here as well. Their listeners are removed separately
    // below through the saved references.
    target.calendar = null;
    target.calendarText = null;
    target.exhibits = null;
    target.exhibitsText = null;
    target.news = null;
    target.newsText = null;
    target.plan = null;
    target.planText = null;
    target.qr = null;
    target.qrText = null;
    target.socialMedia = null;
    target.socialMediaText = null;
    target.numberImage = null;
    target.numberText = null;
    target.mapImage = null;
    target.mapText = null;
    target.quizImage = null;
    target.quizText = null;
    target.image10 = null;
    target.text10 = null;
    target.image11 = null;
    target.text11 = null;
    target.image12 = null;
    target.text12 = null;
    target.image13 = null;
    target.text13 = null;
    target.couponText = null;
    target.couponImage = null;
    target.notificationsText = null;
    target.notificationsImage = null;
    target.helpText = null;
    target.helpImage = null;
    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.linearLayout3 = null;
    target.linearLayout4 = null;
    target.linearLayoutColor1 = null;
    target.linearLayoutColor2 = null;
    target.linearLayoutColor3 = null;
    target.linearLayoutColor4 = null;
    target.recyclerView = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.layoutDRecyclerView = null;
    target.layoutDNestedScrollView = null;
    target.layoutDFrameLayout = null;
    target.layoutEGridLayout1 = null;
    target.layoutEGridLayout2 = null;
    target.layoutEGridLayout3 = null;
    target.layoutEBigField1 = null;
    target.layoutEBigField2 = null;

    // Listeners are removed through the saved view references, because the target's fields are
    // already null at this point. The null check skips items that were never bound.
    if (calendarClickView != null) {
      calendarClickView.setOnClickListener(null);
      calendarClickView = null;
    }
    // Same removal for the exhibits icon. Setting the saved reference to null drops this binding's
    // hold on the view.
    if (exhibitsClickView != null) {
      exhibitsClickView.setOnClickListener(null);
      exhibitsClickView = null;
    }
    if (newsClickView != null) {
      newsClickView.setOnClickListener(null);
      newsClickView = null;
    }
    if (planClickView != null) {
      planClickView.setOnClickListener(null);
      planClickView = null;
    }
    if (qrClickView != null) {
      qrClickView.setOnClickListener(null);
      qrClickView = null;
    }
    // This is the last of the six. After it the binding holds neither views nor target, and any
    // further unbind call throws.
    if (socialMediaClickView != null) {
      socialMediaClickView.setOnClickListener(null);
      socialMediaClickView = null;
    }
  }
}
