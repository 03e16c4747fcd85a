/*
 * Binding class that ButterKnife.bind(this, v) in NotificationsHolder looks up. Its constructor
 * assigns each @BindView field from the row view, and unbind releases them.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class NotificationsHolder_ViewBinding implements Unbinder {
  private NotificationsHolder target;

  @UiThread
  public NotificationsHolder_ViewBinding(NotificationsHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout. The AsType variants also fail when the view has a different class.
    target.photo = Utils.findRequiredViewAsType(source, R.id.notifications_image, "field 'photo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.notifications_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.notifications_description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.notifications_text_expired, "field 'date'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.notifications_divider, "field 'divider'");
    target.container = Utils.findRequiredViewAsType(source, R.id.notifications_container, "field 'container'", LinearLayout.class);
    target.containerColor = Utils.findRequiredViewAsType(source, R.id.notifications_color_container, "field 'containerColor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsHolder target = this.target;
    // A second unbind fails rather than running again, and target is nulled first so that this
    // check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the row's views be collected even if the holder lives on.
    target.photo = null;
    target.title = null;
    target.description = null;
    target.date = null;
    target.divider = null;
    target.container = null;
    target.containerColor = null;
  }
}
