/*
 * Connects a NotificationsListController's recyclerView field to its RecyclerView when
 * constructed, and nulls that field again in unbind. The constructor runs on the UI thread with
 * the controller and the root of its layout, and each binding can be unbound only once.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

/**
 * Binds the notification list of a NotificationsListController and clears it in unbind.
 */
public class NotificationsListController_ViewBinding implements Unbinder {
  private NotificationsListController target;

  @UiThread
  public NotificationsListController_ViewBinding(NotificationsListController target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView, so a wrong
    // id fails at bind time rather than on first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notifications_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsListController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
