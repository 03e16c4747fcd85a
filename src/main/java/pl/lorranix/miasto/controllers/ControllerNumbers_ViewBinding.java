/*
 * Connects a ControllerNumbers to its layout. It finds the ten digit keys, the confirm and delete
 * keys, and the two text views, and stores each in the target's fields. unbind sets all of them
 * back to null. No listeners are attached here, so the controller must set its own in onAttach.
 * The constructor runs on the UI thread once the layout is inflated.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGButton;

public class ControllerNumbers_ViewBinding implements Unbinder {
  private ControllerNumbers target;

  @UiThread
  public ControllerNumbers_ViewBinding(ControllerNumbers target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws at once with the field named in the message, so a
    // layout that drops a key fails here rather than at first use.
    target.n0 = Utils.findRequiredViewAsType(source, R.id.n0, "field 'n0'", SVGButton.class);
    target.n1 = Utils.findRequiredViewAsType(source, R.id.n1, "field 'n1'", SVGButton.class);
    target.n2 = Utils.findRequiredViewAsType(source, R.id.n2, "field 'n2'", SVGButton.class);
    target.n3 = Utils.findRequiredViewAsType(source, R.id.n3, "field 'n3'", SVGButton.class);
    target.n4 = Utils.findRequiredViewAsType(source, R.id.n4, "field 'n4'", SVGButton.class);
    target.n5 = Utils.findRequiredViewAsType(source, R.id.n5, "field 'n5'", SVGButton.class);
    target.n6 = Utils.findRequiredViewAsType(source, R.id.n6, "field 'n6'", SVGButton.class);
    target.n7 = Utils.findRequiredViewAsType(source, R.id.n7, "field 'n7'", SVGButton.class);
    target.n8 = Utils.findRequiredViewAsType(source, R.id.n8, "field 'n8'", SVGButton.class);
    target.n9 = Utils.findRequiredViewAsType(source, R.id.n9, "field 'n9'", SVGButton.class);
    target.ny = Utils.findRequiredViewAsType(source, R.id.ny, "field 'ny'", SVGButton.class);
    target.nx = Utils.findRequiredViewAsType(source, R.id.nx, "field 'nx'", SVGButton.class);
    target.numberDisplay = Utils.findRequiredViewAsType(source, R.id.number_input, "field 'numberDisplay'", TextView.class);
    target.numberInfo = Utils.findRequiredViewAsType(source, R.id.number_info, "field 'numberInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerNumbers target = this.target;
    // unbind is one-shot: once target has been cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.n0 = null;
    target.n1 = null;
    target.n2 = null;
    target.n3 = null;
    target.n4 = null;
    target.n5 = null;
    target.n6 = null;
    target.n7 = null;
    target.n8 = null;
    target.n9 = null;
    target.ny = null;
    target.nx = null;
    target.numberDisplay = null;
    target.numberInfo = null;
  }
}
