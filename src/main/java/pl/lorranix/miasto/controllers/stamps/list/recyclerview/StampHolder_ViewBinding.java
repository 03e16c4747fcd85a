/*
 * Connects a StampHolder's view fields to the children of a row view by resource id, and clears
 * them again on unbind. Each lookup is required, so a missing id or a wrong view type fails when
 * the binding is built.
 */
package pl.lorranix.miasto.controllers.stamps.list.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class StampHolder_ViewBinding implements Unbinder {
  private StampHolder target;

  @UiThread
  public StampHolder_ViewBinding(StampHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.campaign_container, "field 'container'", LinearLayout.class);
    target.containerColor = Utils.findRequiredViewAsType(source, R.id.campaign_color_container, "field 'containerColor'", LinearLayout.class);
    target.expired = Utils.findRequiredViewAsType(source, R.id.campaign_text_expired, "field 'expired'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.campaign_divider, "field 'divider'");
    target.title = Utils.findRequiredViewAsType(source, R.id.campaign_text_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.campaign_image_view, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StampHolder target = this.target;
    // unbind can run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields set to null, the holder's setters see null and skip their work.
    target.container = null;
    target.containerColor = null;
    target.expired = null;
    target.divider = null;
    target.title = null;
    target.image = null;
  }
}
