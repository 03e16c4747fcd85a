/*
 * Connects a quiz sticky-header layout to its child views. The two-argument constructor finds each
 * view by id inside the source view and stores it in the matching protected field, and unbind sets
 * those fields back to null. A missing view, or one of the wrong type, stops the constructor with
 * an error.
 */
package pl.lorranix.miasto.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnykov.fab.ObservableScrollView;

import pl.lorranix.miasto.R;

public class LayoutStickyHeaderQuiz_ViewBinding implements Unbinder {
  private LayoutStickyHeaderQuiz target;

  @UiThread
  public LayoutStickyHeaderQuiz_ViewBinding(LayoutStickyHeaderQuiz target) {
    this(target, target);
  }

  @UiThread
  public LayoutStickyHeaderQuiz_ViewBinding(LayoutStickyHeaderQuiz target, View source) {
    this.target = target;

    // pointer and divider are kept as plain views, so only an id lookup is done for them, while
    // the other fields are also checked against their class.
    target.pointer = Utils.findRequiredView(source, R.id.layout_sticky_viewpager_pointer, "field 'pointer'");
    target.content = Utils.findRequiredViewAsType(source, R.id.sticky_content, "field 'content'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.layout_sticky_scrollview, "field 'scrollView'", ObservableScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.layout_sticky_viewpager, "field 'viewPager'", CustomViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.quizAnswersView = Utils.findRequiredViewAsType(source, R.id.quizAnswersView, "field 'quizAnswersView'", QuizAnswersView.class);
    target.divider = Utils.findRequiredView(source, R.id.titleDivider, "field 'divider'");
  }

  @Override
  @CallSuper public void unbind() {
    LayoutStickyHeaderQuiz target = this.target;
    // unbind works once per binding, and a second call fails here because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointer = null;
    target.content = null;
    target.scrollView = null;
    target.viewPager = null;
    target.title = null;
    target.quizAnswersView = null;
    target.divider = null;
  }
}
