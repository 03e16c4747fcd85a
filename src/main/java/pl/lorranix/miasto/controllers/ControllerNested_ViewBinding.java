/*
 * Butter Knife binding for ControllerNested. The constructor fills its six view fields from the
 * inflated layout and routes clicks on back_arrow_linear to onBackClicked. unbind clears those
 * fields and the listener. Each findRequired call throws if the id is missing or the view has the
 * wrong type.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;

public class ControllerNested_ViewBinding implements Unbinder {
  private ControllerNested target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backArrowLinear;

  @UiThread
  public ControllerNested_ViewBinding(final ControllerNested target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.exhibits_list, "field 'recyclerView'", RecyclerView.class);
    target.icBack = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'icBack'", SVGImageView.class);
    target.tourTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tourTitle'", TextView.class);
    target.exhibitsCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'exhibitsCount'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    View view;
    view = Utils.findRequiredView(source, R.id.back_arrow_linear, "method 'onBackClicked'");
    backArrowLinear = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // double tap triggers a single back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerNested target = this.target;
    // A second unbind fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.recyclerView = null;
    target.icBack = null;
    target.tourTitle = null;
    target.exhibitsCount = null;
    target.divider = null;

    backArrowLinear.setOnClickListener(null);
    backArrowLinear = null;
  }
}
