/*
 * Connects ControllerNews' recyclerView field to the view with id listView under the given root,
 * and later disconnects it. The lookup throws if that view is missing or is not a RecyclerView.
 * unbind nulls the field so the controller no longer holds the view.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

/**
 * Binds the news list of a ControllerNews and clears it in unbind.
 */
public class ControllerNews_ViewBinding implements Unbinder {
  private ControllerNews target;

  @UiThread
  public ControllerNews_ViewBinding(ControllerNews target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerNews target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
