/*
 * Connects a ControllerNewsDetail to its inflated layout. The constructor finds four views and
 * stores them in the target's fields, then attaches click handlers to two more views. unbind
 * reverses both steps. Build the binding once, on the UI thread, after the layout exists. unbind
 * may run only once; a second call throws.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.views.LayoutStickyHeader;

public class ControllerNewsDetail_ViewBinding implements Unbinder {
  private ControllerNewsDetail target;

  /**
   * Kept so unbind can detach the click listener from the back_arrow_linear view.
   */
  private View view2131296311;

  /**
   * Kept so unbind can detach the click listener from the icon1 view.
   */
  private View view2131296455;

  @UiThread
  public ControllerNewsDetail_ViewBinding(final ControllerNewsDetail target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.layoutStickyHeader = Utils.findRequiredViewAsType(source, R.id.stickyLayout, "field 'layoutStickyHeader'", LayoutStickyHeader.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", SVGImageView.class);
    target.backTitle = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.numberOfNews = Utils.findRequiredViewAsType(source, R.id.number_of_news, "field 'numberOfNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow_linear, "method 'onTopPanelClick'");
    view2131296311 = view;
    // DebouncingOnClickListener ignores repeated clicks delivered in the same main-thread pass, so
    // a quick double tap reaches onTopPanelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopPanelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon1, "method 'onLocationPress'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationPress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerNewsDetail target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutStickyHeader = null;
    target.backArrow = null;
    target.backTitle = null;
    target.numberOfNews = null;

    // Removing the listeners stops the anonymous handlers, which hold the target, from calling
    // into a controller whose views are gone.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
