/*
 * Binds GalleryController's viewPager and tabLayout to the views with those ids inside the
 * inflated view. unbind sets both fields back to null.
 */
package pl.lorranix.miasto.controllers.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class GalleryController_ViewBinding implements Unbinder {
  private GalleryController target;

  @UiThread
  public GalleryController_ViewBinding(GalleryController target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is missing or has another
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gallery_controller_view_pager, "field 'viewPager'", GalleryZoomFixedViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.gallery_controler_tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryController target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
