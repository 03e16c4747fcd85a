/*
 * Connects ControllerSearch's result list, search field and back arrow to the views under the
 * given root, and makes a tap on the arrow call onBackArrowClick. Each lookup throws if its id is
 * missing or its view has the wrong type. unbind nulls the three fields, removes the arrow's
 * listener and throws if it is called twice.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

/**
 * Binds the result list, search field and back arrow of a ControllerSearch, and the arrow's click
 * handler; unbind clears them and removes the listener.
 */
public class ControllerSearch_ViewBinding implements Unbinder {
  private ControllerSearch target;

  /**
   * Kept on its own so unbind can detach the listener after the target's backArrow field is
   * nulled.
   */
  private View backArrowView;

  @UiThread
  public ControllerSearch_ViewBinding(final ControllerSearch target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.layout_search_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.layout_search_edit_text, "field 'editText'", EditText.class);
    // One lookup serves both the field and the click handler, so the error message names both.
    view = Utils.findRequiredView(source, R.id.layout_search_back_arrow, "field 'backArrow' and method 'onBackArrowClick'");
    target.backArrow = Utils.castView(view, R.id.layout_search_back_arrow, "field 'backArrow'", ImageView.class);
    backArrowView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another one, so a double
    // tap calls onBackArrowClick once.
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
    ControllerSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editText = null;
    target.backArrow = null;

    // Removing the listener drops the view's reference, through the anonymous class, to the
    // controller.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
