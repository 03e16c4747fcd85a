/*
 * Connects a coupon sticky-header layout to its child views. The two-argument constructor finds
 * each view by id inside the given source view and stores it in the matching field of the target,
 * and unbind clears those fields again. An id lookup fails at construction when a view is missing
 * or has the wrong type, so either every field is set or the constructor does not return.
 */
package pl.lorranix.miasto.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnykov.fab.ObservableScrollView;

import pl.lorranix.miasto.R;

public class LayoutStickyHeaderCoupon_ViewBinding implements Unbinder {
  private LayoutStickyHeaderCoupon target;

  @UiThread
  public LayoutStickyHeaderCoupon_ViewBinding(LayoutStickyHeaderCoupon target) {
    // With no separate source, the views are searched for inside the target layout itself.
    this(target, target);
  }

  @UiThread
  public LayoutStickyHeaderCoupon_ViewBinding(LayoutStickyHeaderCoupon target, View source) {
    this.target = target;

    target.pointer = Utils.findRequiredView(source, R.id.layout_sticky_viewpager_pointer, "field 'pointer'");
    target.content = Utils.findRequiredViewAsType(source, R.id.sticky_content, "field 'content'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.layout_sticky_scrollview, "field 'scrollView'", ObservableScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.layout_sticky_viewpager, "field 'viewPager'", CustomViewPager.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.layout_sticky_describe, "field 'describe'", ClipTextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    LayoutStickyHeaderCoupon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointer = null;
    target.content = null;
    target.scrollView = null;
    target.viewPager = null;
    target.describe = null;
  }
}
