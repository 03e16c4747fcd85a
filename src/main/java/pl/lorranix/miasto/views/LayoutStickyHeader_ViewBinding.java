/*
 * Fills the view fields of a sticky-header layout by finding each child by id in a source view,
 * and clears them again in unbind. A missing child, or one of the wrong type, makes the
 * constructor fail.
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

public class LayoutStickyHeader_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as released.
   */
  private LayoutStickyHeader target;

  @UiThread
  public LayoutStickyHeader_ViewBinding(LayoutStickyHeader target) {
    // Searches for the views inside the target layout itself.
    this(target, target);
  }

  @UiThread
  public LayoutStickyHeader_ViewBinding(LayoutStickyHeader target, View source) {
    this.target = target;

    target.pointer = Utils.findRequiredView(source, R.id.layout_sticky_viewpager_pointer, "field 'pointer'");
    target.content = Utils.findRequiredViewAsType(source, R.id.sticky_content, "field 'content'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.layout_sticky_scrollview, "field 'scrollView'", ObservableScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.layout_sticky_viewpager, "field 'viewPager'", CustomViewPager.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.layout_sticky_describe, "field 'describe'", ClipTextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    LayoutStickyHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.pointer = null;
    target.content = null;
    target.scrollView = null;
    target.viewPager = null;
    target.describe = null;
  }
}
