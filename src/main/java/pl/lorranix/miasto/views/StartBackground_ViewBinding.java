/*
 * Binds StartBackground's three protected view fields. The constructor looks each one up by id in
 * source, and Utils fails if a view is missing or has the wrong type. unbind sets all three to
 * null again.
 */
package pl.lorranix.miasto.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class StartBackground_ViewBinding implements Unbinder {
  private StartBackground target;

  @UiThread
  public StartBackground_ViewBinding(StartBackground target) {
    // The view serves as its own source because the layout is inflated into StartBackground
    // itself.
    this(target, target);
  }

  @UiThread
  public StartBackground_ViewBinding(StartBackground target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.view_background, "field 'background'", ImageView.class);
    target.apla = Utils.findRequiredViewAsType(source, R.id.view_apla, "field 'apla'", FrameLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.view_logo, "field 'logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartBackground target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.apla = null;
    target.logo = null;
  }
}
