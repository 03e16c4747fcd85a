/*
 * Connects CouponHolder's protected view fields to the row layout's views by id, and releases them
 * again. The constructor looks up each id in the source view and fails if a required view is
 * missing or has the wrong type. unbind sets every field to null, so the holder no longer refers
 * to those views.
 */
package pl.lorranix.miasto.controllers.coupons.list.recyclerview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class CouponHolder_ViewBinding implements Unbinder {
  private CouponHolder target;

  @UiThread
  public CouponHolder_ViewBinding(CouponHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'container'", LinearLayout.class);
    target.containerColor = Utils.findRequiredViewAsType(source, R.id.coupon_color_container, "field 'containerColor'", LinearLayout.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.coupon_text_discount, "field 'discount'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.coupon_text_title, "field 'title'", TextView.class);
    target.expired = Utils.findRequiredViewAsType(source, R.id.coupon_text_expired, "field 'expired'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.coupon_image_view, "field 'image'", ImageView.class);
    // divider is looked up as a plain View, so any view type is accepted.
    target.divider = Utils.findRequiredView(source, R.id.coupon_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHolder target = this.target;
    // A second unbind throws, because the first call clears the target reference.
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
