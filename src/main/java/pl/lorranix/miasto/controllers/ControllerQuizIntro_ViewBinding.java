/*
 * Binds the quiz intro screen's views to its fields by id and clears them when the binding is
 * released; unbind may run only once per binding.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ControllerQuizIntro_ViewBinding implements Unbinder {
  private ControllerQuizIntro target;

  @UiThread
  public ControllerQuizIntro_ViewBinding(ControllerQuizIntro target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the message names the field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.quiz_intro_scroll_view, "field 'scrollView'", ScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.quiz_intro_title, "field 'title'", TextView.class);
    target.startQuizButton = Utils.findRequiredViewAsType(source, R.id.quiz_intro_start, "field 'startQuizButton'", AppCompatButton.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.quiz_intro_image, "field 'photo'", ImageView.class);
    target.quizBG = Utils.findRequiredViewAsType(source, R.id.quizLL, "field 'quizBG'", LinearLayout.class);
    target.backgroundColor = Utils.findRequiredViewAsType(source, R.id.background_color, "field 'backgroundColor'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerQuizIntro target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the controller's references to the views of the released layout.
    target.scrollView = null;
    target.title = null;
    target.startQuizButton = null;
    target.photo = null;
    target.quizBG = null;
    target.backgroundColor = null;
  }
}
