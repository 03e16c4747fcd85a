/*
 * Binds the five view fields of a QuizzesHolder from its row layout and clears them through
 * ButterKnife's Unbinder. photo, title, textContainer and container are cast to their widget
 * types, and divider stays a plain View.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class QuizzesHolder_ViewBinding implements Unbinder {
  private QuizzesHolder target;

  @UiThread
  public QuizzesHolder_ViewBinding(QuizzesHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.quiz_image, "field 'photo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.quiz_title, "field 'title'", TextView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.quiz_text_contener, "field 'textContainer'", FrameLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.quiz_divider, "field 'divider'");
    target.container = Utils.findRequiredViewAsType(source, R.id.quiz_container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target first makes a repeated unbind throw. The fields are then nulled
    // so the holder keeps no views.
    QuizzesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.title = null;
    target.textContainer = null;
    target.divider = null;
    target.container = null;
  }
}
