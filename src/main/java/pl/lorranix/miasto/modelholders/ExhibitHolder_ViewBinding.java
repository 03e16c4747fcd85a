/*
 * Binds the five view fields of an ExhibitHolder from its row layout and clears them through
 * ButterKnife's Unbinder. photo, title, subtitle and container are cast to their declared widget
 * types, while divider stays a plain View; a missing id fails with an error that names the field.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ExhibitHolder_ViewBinding implements Unbinder {
  private ExhibitHolder target;

  @UiThread
  public ExhibitHolder_ViewBinding(ExhibitHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.exhibition_item_photo, "field 'photo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.exhibition_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.exhibition_item_subtitle, "field 'subtitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.exhibit_container, "field 'container'", FrameLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw. The fields are then nulled so the
    // holder no longer refers to the row's views.
    ExhibitHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.title = null;
    target.subtitle = null;
    target.container = null;
    target.divider = null;
  }
}
