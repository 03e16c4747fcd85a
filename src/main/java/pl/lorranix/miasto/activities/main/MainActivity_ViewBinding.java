/*
 * Looks up MainActivity's views by resource id, stores them in the activity's fields, and attaches
 * click handlers that call the activity's methods; unbind later reverses both. The one-argument
 * constructor passes the window's decor view as the search root to the two-argument one, which
 * does every lookup and sets every listener in one pass. Each view that gets a listener is also
 * kept in a private field of this class, because unbind clears the activity's fields before it
 * detaches the listeners. Construction happens on the UI thread, and unbind may run only once per
 * binding.
 */
package pl.lorranix.miasto.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.BothSideDrawer;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.views.StartBackground;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and that null marks the bindings as
   * cleared and makes a second unbind throw.
   */
  private MainActivity target;

  /**
   * Raw reference to the pinQR view, kept here rather than read back from target.pinQr. unbind
   * nulls the activity's fields first and still needs this view to remove its click listener.
   */
  private View pinQrView;

  private View numberFloatingButtonView;

  private View rightDrawerListView;

  /**
   * The fields from here through itemQuizView follow the same rule for the left drawer icons. Each
   * holds a view that got a click listener, so sixteen views are stored in all, counting the three
   * above.
   */
  private View item0View;

  private View item1View;

  private View item2View;

  private View item3View;

  private View item4View;

  private View item5View;

  private View item6View;

  private View item7View;

  private View item8View;

  private View item9View;

  private View item10View;

  private View item11View;

  private View item12View;

  private View itemQuizView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the whole window, so an id anywhere in the activity's layout
    // is found. This only works once that layout is attached to the window, for example by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. It holds the uncast View so the
    // listener can be set on it and it can be stored in a field of this class.
    View view;
    // Each required lookup throws IllegalStateException if the id is absent from source or the
    // view is not of the requested class, and the quoted text names the field in that message. A
    // throw ends the constructor, so every field after the failing one stays unassigned.
    target.beaconNextSize = Utils.findRequiredViewAsType(source, R.id.beacon_next_size, "field 'beaconNextSize'", TextView.class);
    target.beaconNextBtn = Utils.findRequiredViewAsType(source, R.id.beacon_next_text_btn, "field 'beaconNextBtn'", TextView.class);
    target.beaconNextContainer = Utils.findRequiredViewAsType(source, R.id.beacon_next_container, "field 'beaconNextContainer'", LinearLayout.class);
    // Found and cast in two steps, unlike the plain lookups above, because the uncast view is
    // needed again for the listener and for pinQrView.
    view = Utils.findRequiredView(source, R.id.pinQR, "field 'pinQr' and method 'onPinQRClick'");
    target.pinQr = Utils.castView(view, R.id.pinQR, "field 'pinQr'", FloatingActionButton.class);
    pinQrView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the main thread has
    // re-enabled clicks after the previous one. A fast double tap on the button therefore calls
    // onPinQRClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor's final parameter, not this.target. The handler still
        // reaches the activity after unbind has nulled this.target, which is why unbind must also
        // remove the listener.
        target.onPinQRClick();
      }
    });
    target.audioFloatingButton = Utils.findRequiredViewAsType(source, R.id.audio_floating_button, "field 'audioFloatingButton'", FloatingActionButton.class);
    target.youtubeFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.youtube_floating_button, "field 'youtubeFloatingActionButton'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.number_floating_button, "field 'numberFloatingActionButton' and method 'onNumberFABClick'");
    target.numberFloatingActionButton = Utils.castView(view, R.id.number_floating_button, "field 'numberFloatingActionButton'", FloatingActionButton.class);
    numberFloatingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberFABClick();
      }
    });
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'bgLayout'", BothSideDrawer.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", StartBackground.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content'", RelativeLayout.class);
    // leftDrawer and rightDrawer are bound as plain View with no type check, so a view of any
    // class with these ids is accepted.
    target.leftDrawer = Utils.findRequiredView(source, R.id.left_drawer, "field 'leftDrawer'");
    target.left_drawer_view = Utils.findRequiredViewAsType(source, R.id.left_drawer_view, "field 'left_drawer_view'", LinearLayout.class);
    target.rightDrawer = Utils.findRequiredView(source, R.id.right_drawer, "field 'rightDrawer'");
    // The list gets an item-click listener instead of a click listener, and that listener is not
    // debounced.
    view = Utils.findRequiredView(source, R.id.right_drawer_list, "field 'rightDrawerList' and method 'onItemClick'");
    target.rightDrawerList = Utils.castView(view, R.id.right_drawer_list, "field 'rightDrawerList'", ListView.class);
    rightDrawerListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the clicked row view and the row id are dropped.
        // Tapping the third row calls onItemClick(2).
        target.onItemClick(p2);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.controller_container, "field 'container'", ViewGroup.class);
    // Each left drawer entry from here on pairs an SVGImageView icon that gets a debounced click
    // handler with a TextView label bound separately. The handler method is chosen per entry
    // rather than following the index.
    view = Utils.findRequiredView(source, R.id.left_drawer_item_0, "field 'item0' and method 'onLeftDrawerClick0'");
    target.item0 = Utils.castView(view, R.id.left_drawer_item_0, "field 'item0'", SVGImageView.class);
    item0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftDrawerClick0();
      }
    });
    target.item0Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_0_text, "field 'item0Text'", TextView.class);
    // Entry 1 calls onQRScannerClick, while entries 0, 6, 7 and 8 call onLeftDrawerClick methods
    // numbered after the entry.
    view = Utils.findRequiredView(source, R.id.left_drawer_item_1, "field 'item1' and method 'onQRScannerClick'");
    target.item1 = Utils.castView(view, R.id.left_drawer_item_1, "field 'item1'", SVGImageView.class);
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRScannerClick();
      }
    });
    target.item1Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_1_text, "field 'item1Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_2, "field 'item2' and method 'onNumbersClick'");
    target.item2 = Utils.castView(view, R.id.left_drawer_item_2, "field 'item2'", SVGImageView.class);
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumbersClick();
      }
    });
    target.item2Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_2_text, "field 'item2Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_3, "field 'item3' and method 'onPlanClick'");
    target.item3 = Utils.castView(view, R.id.left_drawer_item_3, "field 'item3'", SVGImageView.class);
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlanClick();
      }
    });
    target.item3Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_3_text, "field 'item3Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_4, "field 'item4' and method 'onExhibitionClick'");
    target.item4 = Utils.castView(view, R.id.left_drawer_item_4, "field 'item4'", SVGImageView.class);
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhibitionClick();
      }
    });
    target.item4Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_4_text, "field 'item4Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_5, "field 'item5' and method 'onCalendarClick'");
    target.item5 = Utils.castView(view, R.id.left_drawer_item_5, "field 'item5'", SVGImageView.class);
    item5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick();
      }
    });
    target.item5Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_5_text, "field 'item5Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_6, "field 'item6' and method 'onLeftDrawerClick6'");
    target.item6 = Utils.castView(view, R.id.left_drawer_item_6, "field 'item6'", SVGImageView.class);
    item6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftDrawerClick6();
      }
    });
    target.item6Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_6_text, "field 'item6Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_7, "field 'item7' and method 'onLeftDrawerClick7'");
    target.item7 = Utils.castView(view, R.id.left_drawer_item_7, "field 'item7'", SVGImageView.class);
    item7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftDrawerClick7();
      }
    });
    target.item7Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_7_text, "field 'item7Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_8, "field 'item8' and method 'onLeftDrawerClick8'");
    target.item8 = Utils.castView(view, R.id.left_drawer_item_8, "field 'item8'", SVGImageView.class);
    item8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftDrawerClick8();
      }
    });
    target.item8Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_8_text, "field 'item8Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_9, "field 'item9' and method 'onCouponClick'");
    target.item9 = Utils.castView(view, R.id.left_drawer_item_9, "field 'item9'", SVGImageView.class);
    item9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_drawer_item_10, "field 'item10' and method 'onHelpClick'");
    target.item10 = Utils.castView(view, R.id.left_drawer_item_10, "field 'item10'", SVGImageView.class);
    item10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_drawer_item_11, "field 'item11' and method 'onNotificationsClick'");
    target.item11 = Utils.castView(view, R.id.left_drawer_item_11, "field 'item11'", SVGImageView.class);
    item11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsClick();
      }
    });
    // Labels for entries 9 to 12 are bound together here, after the icons of entries 9 to 11 and
    // before the icon of entry 12. The order has no effect on the result, since each lookup reads
    // source on its own.
    target.item9Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_9_text, "field 'item9Text'", TextView.class);
    target.item10Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_10_text, "field 'item10Text'", TextView.class);
    target.item11Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_11_text, "field 'item11Text'", TextView.class);
    target.item12Text = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_12_text, "field 'item12Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_drawer_item_12, "field 'item12' and method 'onStampsClick'");
    target.item12 = Utils.castView(view, R.id.left_drawer_item_12, "field 'item12'", SVGImageView.class);
    item12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStampsClick();
      }
    });
    // The quiz entry uses named ids rather than a number. Its row layout is bound between those of
    // entries 9 and 10 below.
    view = Utils.findRequiredView(source, R.id.left_drawer_item_quiz, "field 'itemQuiz' and method 'onQuizClick'");
    target.itemQuiz = Utils.castView(view, R.id.left_drawer_item_quiz, "field 'itemQuiz'", SVGImageView.class);
    itemQuizView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuizClick();
      }
    });
    target.itemQuizText = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_quiz_text, "field 'itemQuizText'", TextView.class);
    // Row containers for each entry are bound without listeners. No raw view is kept for them, and
    // unbind only nulls their fields.
    target.item0LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_0_ll, "field 'item0LinearLayout'", LinearLayout.class);
    target.item1LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_1_ll, "field 'item1LinearLayout'", LinearLayout.class);
    target.item2LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_2_ll, "field 'item2LinearLayout'", LinearLayout.class);
    target.item3LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_3_ll, "field 'item3LinearLayout'", LinearLayout.class);
    target.item4LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_4_ll, "field 'item4LinearLayout'", LinearLayout.class);
    target.item5LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_5_ll, "field 'item5LinearLayout'", LinearLayout.class);
    target.item6LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_6_ll, "field 'item6LinearLayout'", LinearLayout.class);
    target.item7LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_7_ll, "field 'item7LinearLayout'", LinearLayout.class);
    target.item8LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_8_ll, "field 'item8LinearLayout'", LinearLayout.class);
    target.item9LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_9_ll, "field 'item9LinearLayout'", LinearLayout.class);
    target.itemQuizLinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_quiz_ll, "field 'itemQuizLinearLayout'", LinearLayout.class);
    target.item10LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_10_ll, "field 'item10LinearLayout'", LinearLayout.class);
    target.item11LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_11_ll, "field 'item11LinearLayout'", LinearLayout.class);
    target.item12LinearLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer_item_12_ll, "field 'item12LinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared before the activity's fields are, while
    // the local still reaches them.
    MainActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views. The activity must not use these fields
    // after unbind.
    target.beaconNextSize = null;
    target.beaconNextBtn = null;
    target.beaconNextContainer = null;
    target.pinQr = null;
    target.audioFloatingButton = null;
    target.youtubeFloatingActionButton = null;
    target.numberFloatingActionButton = null;
    target.bgLayout = null;
    target.background = null;
    target.content = null;
    target.leftDrawer = null;
    target.left_drawer_view = null;
    target.rightDrawer = null;
    target.rightDrawerList = null;
    target.container = null;
    target.item0 = null;
    target.item0Text = null;
    target.item1 = null;
    target.item1Text = null;
    target.item2 = null;
    target.item2Text = null;
    target.item3 = null;
    target.item3Text = null;
    target.item4 = null;
    target.item4Text = null;
    target.item5 = null;
    target.item5Text = null;
    target.item6 = null;
    target.item6Text = null;
    target.item7 = null;
    target.item7Text = null;
    target.item8 = null;
    target.item8Text = null;
    target.item9 = null;
    target.item10 = null;
    target.item11 = null;
    target.item9Text = null;
    target.item10Text = null;
    target.item11Text = null;
    target.item12Text = null;
    target.item12 = null;
    target.itemQuiz = null;
    target.itemQuizText = null;
    target.item0LinearLayout = null;
    target.item1LinearLayout = null;
    target.item2LinearLayout = null;
    target.item3LinearLayout = null;
    target.item4LinearLayout = null;
    target.item5LinearLayout = null;
    target.item6LinearLayout = null;
    target.item7LinearLayout = null;
    target.item8LinearLayout = null;
    target.item9LinearLayout = null;
    target.itemQuizLinearLayout = null;
    target.item10LinearLayout = null;
    target.item11LinearLayout = null;
    target.item12LinearLayout = null;

    // Listeners are removed through the stored raw views because the fields on target were just
    // nulled. Each anonymous listener holds the activity, so a listener left attached would keep
    // calling its methods. The list's listener is cleared through the AdapterView cast, since it
    // was set with setOnItemClickListener.
    pinQrView.setOnClickListener(null);
    pinQrView = null;
    numberFloatingButtonView.setOnClickListener(null);
    numberFloatingButtonView = null;
    ((AdapterView<?>) rightDrawerListView).setOnItemClickListener(null);
    rightDrawerListView = null;
    // Each icon view gets the same two steps: detach its listener, then drop this class's
    // reference to the view.
    item0View.setOnClickListener(null);
    item0View = null;
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
    item5View.setOnClickListener(null);
    item5View = null;
    item6View.setOnClickListener(null);
    item6View = null;
    item7View.setOnClickListener(null);
    item7View = null;
    item8View.setOnClickListener(null);
    item8View = null;
    item9View.setOnClickListener(null);
    item9View = null;
    item10View.setOnClickListener(null);
    item10View = null;
    item11View.setOnClickListener(null);
    item11View = null;
    item12View.setOnClickListener(null);
    item12View = null;
    itemQuizView.setOnClickListener(null);
    itemQuizView = null;
  }
}
