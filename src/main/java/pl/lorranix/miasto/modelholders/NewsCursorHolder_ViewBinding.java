/*
 * Binds the seven view fields of a NewsCursorHolder from its row layout and releases them through
 * ButterKnife's Unbinder. container, the three texts and image are cast to their widget types;
 * dimView and viewHelper stay plain views.
 */
package pl.lorranix.miasto.modelholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class NewsCursorHolder_ViewBinding implements Unbinder {
  private NewsCursorHolder target;

  @UiThread
  public NewsCursorHolder_ViewBinding(NewsCursorHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type stops binding with an error that names the field, so
    // the layout must hold all seven views.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.news_text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.news_text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.news_text3, "field 'text3'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'image'", ImageView.class);
    target.dimView = Utils.findRequiredView(source, R.id.dim_view, "field 'dimView'");
    target.viewHelper = Utils.findRequiredView(source, R.id.view_helper, "field 'viewHelper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    NewsCursorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.image = null;
    target.dimView = null;
    target.viewHelper = null;
  }
}
