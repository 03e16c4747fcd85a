/*
 * Built on the UI thread with the controller and the root of its inflated layout, and fills four
 * controller fields by id. After unbind the controller holds no reference to these views, and a
 * second unbind throws IllegalStateException.
 */
package pl.lorranix.miasto.controllers.stamps.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

/**
 * Binds the list, progress bar, view switcher and pull-to-refresh layout of a StampsListController and
 * clears them in unbind.
 */
public class StampsListController_ViewBinding implements Unbinder {
  private StampsListController target;

  @UiThread
  public StampsListController_ViewBinding(StampsListController target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout lacking
    // any of the four views fails here at construction.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes any later call hit the null check and throw, so one
    // binding is cleared only once.
    StampsListController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.viewSwitcher = null;
    target.swipeRefreshLayout = null;
  }
}
