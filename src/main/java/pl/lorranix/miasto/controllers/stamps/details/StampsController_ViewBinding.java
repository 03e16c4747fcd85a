/*
 * ButterKnife binding for StampsController. The constructor fills the six @BindView fields from
 * the inflated layout, and unbind clears them.
 */
package pl.lorranix.miasto.controllers.stamps.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class StampsController_ViewBinding implements Unbinder {
  private StampsController target;

  @UiThread
  public StampsController_ViewBinding(StampsController target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent. The typed
    // lookups also fail on a view of another class, so a layout change surfaces on bind.
    target.stampBanner = Utils.findRequiredViewAsType(source, R.id.stamps_banner, "field 'stampBanner'", ImageView.class);
    target.stampText = Utils.findRequiredViewAsType(source, R.id.stamps_text, "field 'stampText'", TextView.class);
    target.containerColor = Utils.findRequiredViewAsType(source, R.id.stamps_color_container, "field 'containerColor'", LinearLayout.class);
    target.containerColor1 = Utils.findRequiredViewAsType(source, R.id.stamps_color_container1, "field 'containerColor1'", LinearLayout.class);
    target.discover = Utils.findRequiredViewAsType(source, R.id.coupon_text_discover, "field 'discover'", AppCompatButton.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.stamps_grid, "field 'gridLayout'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StampsController target = this.target;
    // Unbinding twice throws, and target is cleared before the fields so that this check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, which the controller's null checks in setBanner,
    // setDescription and setBottomBtnText cover.
    target.stampBanner = null;
    target.stampText = null;
    target.containerColor = null;
    target.containerColor1 = null;
    target.discover = null;
    target.gridLayout = null;
  }
}
