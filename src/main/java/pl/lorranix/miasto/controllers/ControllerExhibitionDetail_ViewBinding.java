/*
 * Binds ControllerExhibitionDetail's annotated fields to views in the given source by resource ID
 * and sends clicks on the back-arrow row and the location icon to onBackArrowClick and
 * onLocationPress through debouncing listeners. unbind reverses this by nulling the target's
 * fields and removing both listeners.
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

public class ControllerExhibitionDetail_ViewBinding implements Unbinder {
  private ControllerExhibitionDetail target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131296311;

  private View view2131296455;

  @UiThread
  public ControllerExhibitionDetail_ViewBinding(final ControllerExhibitionDetail target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView(AsType) fails when a view is missing or has the wrong type, naming the
    // field or method in the message.
    target.layoutStickyHeader = Utils.findRequiredViewAsType(source, R.id.stickyLayout, "field 'layoutStickyHeader'", LayoutStickyHeader.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", SVGImageView.class);
    target.backTitle = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.exhibitionNumber = Utils.findRequiredViewAsType(source, R.id.exhibition_number, "field 'exhibitionNumber'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.back_arrow_linear, "method 'onBackArrowClick'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClick();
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
    ControllerExhibitionDetail target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutStickyHeader = null;
    target.backArrow = null;
    target.backTitle = null;
    target.exhibitionNumber = null;
    target.divider = null;

    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
