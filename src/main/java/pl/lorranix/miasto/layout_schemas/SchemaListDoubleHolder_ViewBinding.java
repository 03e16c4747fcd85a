/*
 * Connects the seven view fields of a SchemaListDoubleHolder to views found by id in the row, and
 * unbind later detaches them. Construction and unbind work as a pair: each binding object can be
 * unbound once, after which it no longer holds the holder.
 */
package pl.lorranix.miasto.layout_schemas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;

public class SchemaListDoubleHolder_ViewBinding implements Unbinder {
  private SchemaListDoubleHolder target;

  @UiThread
  public SchemaListDoubleHolder_ViewBinding(SchemaListDoubleHolder target, View source) {
    this.target = target;

    // Each lookup fails if the row lacks the id or the view has a different type, and the quoted
    // field name is used in that failure message.
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.schema_d_item_linear_layout, "field 'mainLinearLayout'", LinearLayout.class);
    target.linearLayoutOne = Utils.findRequiredViewAsType(source, R.id.schema_d_item_linear_layout_first, "field 'linearLayoutOne'", LinearLayout.class);
    // The icon views are looked up as SVGImageView, so the layout must use that view class for
    // both image ids.
    target.imageViewOne = Utils.findRequiredViewAsType(source, R.id.schema_d_item_image_first, "field 'imageViewOne'", SVGImageView.class);
    target.textViewOne = Utils.findRequiredViewAsType(source, R.id.schema_d_item_text_first, "field 'textViewOne'", TextView.class);
    target.linearLayoutTwo = Utils.findRequiredViewAsType(source, R.id.schema_d_item_linear_layout_second, "field 'linearLayoutTwo'", LinearLayout.class);
    target.imageViewTwo = Utils.findRequiredViewAsType(source, R.id.schema_d_item_image_second, "field 'imageViewTwo'", SVGImageView.class);
    target.textViewTwo = Utils.findRequiredViewAsType(source, R.id.schema_d_item_text_second, "field 'textViewTwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemaListDoubleHolder target = this.target;
    // Guards against unbinding twice; the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the holder's references to the row's views; after this,
    // bindResult would throw NullPointerException on them.
    target.mainLinearLayout = null;
    target.linearLayoutOne = null;
    target.imageViewOne = null;
    target.textViewOne = null;
    target.linearLayoutTwo = null;
    target.imageViewTwo = null;
    target.textViewTwo = null;
  }
}
