/*
 * Fills the linear layout, image, text and divider fields of a SchemaListHolder from a row view,
 * and clears them again on unbind. Three views are required; the divider may be absent.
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

public class SchemaListHolder_ViewBinding implements Unbinder {
  private SchemaListHolder target;

  @UiThread
  public SchemaListHolder_ViewBinding(SchemaListHolder target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.schema_h_item_linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.schema_h_item_image, "field 'imageView'", SVGImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.schema_h_item_text, "field 'textView'", TextView.class);
    // Unlike the three lookups above, a plain findViewById neither checks the type nor throws, so
    // divider is null when the row has no view with this id. It is looked up under a schema_i id
    // while the others use schema_h ids.
    target.divider = source.findViewById(R.id.schema_i_item_divider);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemaListHolder target = this.target;
    // Repeated unbind calls throw here, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.imageView = null;
    target.textView = null;
    target.divider = null;
  }
}
