/*
 * Connects CouponDetailsController's view fields and back-arrow click to a view hierarchy, and
 * disconnects them again. ButterKnife.bind finds this class from the target's name and calls the
 * constructor, which writes each field directly into the controller. unbind clears those fields
 * and the click listener. A binding can be released only once: unbind nulls its target first, so a
 * second call throws.
 */
package pl.lorranix.miasto.controllers.coupons.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;

public class CouponDetailsController_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target marks the binding as already cleared.
   */
  private CouponDetailsController target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View backArrowLinear;

  @UiThread
  public CouponDetailsController_ViewBinding(final CouponDetailsController target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so the layout must contain every one of these ids.
    target.discount = Utils.findRequiredViewAsType(source, R.id.coupon_text_discount, "field 'discount'", TextView.class);
    target.discover = Utils.findRequiredViewAsType(source, R.id.coupon_text_discover, "field 'discover'", AppCompatButton.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.coupon_text_description, "field 'description'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.coupon_text_title, "field 'title'", TextView.class);
    target.expired = Utils.findRequiredViewAsType(source, R.id.coupon_text_expired, "field 'expired'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.coupon_image_view, "field 'image'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.coupon_divider, "field 'divider'");
    target.containerColor = Utils.findRequiredViewAsType(source, R.id.coupon_color_container, "field 'containerColor'", LinearLayout.class);
    target.containerColorText = Utils.findRequiredViewAsType(source, R.id.coupon_color_container_text, "field 'containerColorText'", LinearLayout.class);
    target.containerColorDiscover = Utils.findRequiredViewAsType(source, R.id.coupon_discover_color_container, "field 'containerColorDiscover'", LinearLayout.class);
    target.viewsSwitchContainer = Utils.findRequiredViewAsType(source, R.id.coupon_discover_views, "field 'viewsSwitchContainer'", LinearLayout.class);
    target.discoverCode = Utils.findRequiredViewAsType(source, R.id.coupon_text_discover_code, "field 'discoverCode'", AppCompatButton.class);
    target.eanImage = Utils.findRequiredViewAsType(source, R.id.coupon_discover_ean, "field 'eanImage'", ImageView.class);
    target.eanText = Utils.findRequiredViewAsType(source, R.id.coupon_discover_ean_text, "field 'eanText'", TextView.class);
    target.topPanelTtile = Utils.findRequiredViewAsType(source, R.id.top_panel_title, "field 'topPanelTtile'", TextView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", SVGImageView.class);
    // The back_arrow_linear view is not stored on the controller; it is looked up only to receive
    // the click handler.
    View view = Utils.findRequiredView(source, R.id.back_arrow_linear, "method 'onTopPanelClick'");
    backArrowLinear = view;
    // The debouncing listener drops clicks that arrive before it is re-enabled on the main thread,
    // so a quick double tap calls onTopPanelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopPanelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailsController target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the controller from holding its views after unbinding. It also
    // makes the controller's null-checked setters skip their work.
    target.discount = null;
    target.discover = null;
    target.description = null;
    target.title = null;
    target.expired = null;
    target.image = null;
    target.divider = null;
    target.containerColor = null;
    target.containerColorText = null;
    target.containerColorDiscover = null;
    target.viewsSwitchContainer = null;
    target.discoverCode = null;
    target.eanImage = null;
    target.eanText = null;
    target.topPanelTtile = null;
    target.backArrow = null;

    // Removing the listener drops the handler's reference to the controller from the view.
    backArrowLinear.setOnClickListener(null);
    backArrowLinear = null;
  }
}
