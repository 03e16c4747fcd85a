/*
 * Binds the three layout views and the back-arrow click for ControllerEvent, and undoes that
 * binding in unbind.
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

public class ControllerEvent_ViewBinding implements Unbinder {
  private ControllerEvent target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view2131296311;

  @UiThread
  public ControllerEvent_ViewBinding(final ControllerEvent target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, so the layout must contain
    // every bound id.
    target.layoutStickyHeader = Utils.findRequiredViewAsType(source, R.id.stickyLayout, "field 'layoutStickyHeader'", LayoutStickyHeader.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", SVGImageView.class);
    target.backTitle = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow_linear, "method 'onBackArrowClick'");
    view2131296311 = view;
    // The debouncing listener ignores a click that arrives right after another, so the back action
    // runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerEvent target = this.target;
    // A second unbind fails, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the bound fields so the controller no longer holds the views.
    target.layoutStickyHeader = null;
    target.backArrow = null;
    target.backTitle = null;

    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
