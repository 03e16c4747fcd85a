/*
 * Connects the seven views of a CouponsCursorHolder row to its fields by id and clears them all on
 * unbind. Every lookup is required, so a coupon_item layout missing any of these ids fails at
 * construction.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class CouponsCursorHolder_ViewBinding implements Unbinder {
  private CouponsCursorHolder target;

  @UiThread
  public CouponsCursorHolder_ViewBinding(CouponsCursorHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the view exists and that it has the given class, and
    // throws with the field name when either check fails.
    target.container = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'container'", LinearLayout.class);
    target.containerColor = Utils.findRequiredViewAsType(source, R.id.coupon_color_container, "field 'containerColor'", LinearLayout.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.coupon_text_discount, "field 'discount'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.coupon_text_title, "field 'title'", TextView.class);
    target.expired = Utils.findRequiredViewAsType(source, R.id.coupon_text_expired, "field 'expired'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.coupon_image_view, "field 'image'", ImageView.class);
    // The divider only needs to exist, so it is looked up as a plain View without a type check.
    target.divider = Utils.findRequiredView(source, R.id.coupon_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsCursorHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.containerColor = null;
    target.discount = null;
    target.title = null;
    target.expired = null;
    target.image = null;
    target.divider = null;
  }
}
