/*
 * Fills three fields of the target with views found under a source view, then keeps the target so
 * unbind can set them back to null; unbind drops the target first, so a second call throws.
 */
package pl.lorranix.miasto.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

/**
 * Binds the frame, divider and check box of a QuizCheckBox and clears them in unbind.
 */
public class QuizCheckBox_ViewBinding implements Unbinder {
  private QuizCheckBox target;

  @UiThread
  public QuizCheckBox_ViewBinding(QuizCheckBox target) {
    // The target doubles as the search root, so it must itself contain the three ids.
    this(target, target);
  }

  @UiThread
  public QuizCheckBox_ViewBinding(QuizCheckBox target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw rather than leave the field
    // null.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizCheckBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.divider = null;
    target.checkBox = null;
  }
}
