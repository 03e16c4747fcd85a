/*
 * Wires the row views of a SchemaListHolderAB from an inflated layout and later releases them. The
 * constructor looks up four views by id and stores them in the holder's fields. unbind sets those
 * fields back to null and may run once per binding.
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

public class SchemaListHolderAB_ViewBinding implements Unbinder {
  private SchemaListHolderAB target;

  @UiThread
  public SchemaListHolderAB_ViewBinding(SchemaListHolderAB target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.schema_a_item_main_view, "field 'linearLayout'", LinearLayout.class);
    // The selector lookup is optional, so a row layout without this id leaves selector null
    // instead of throwing. The other three lookups are required and fail when their view is
    // missing.
    target.selector = Utils.findOptionalViewAsType(source, R.id.schema_a_item_linear_selector, "field 'selector'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.schema_a_menu_item_image, "field 'imageView'", SVGImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.schema_a_menu_item_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemaListHolderAB target = this.target;
    // The first unbind call sets target to null, so any later call finds null here and throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.selector = null;
    target.imageView = null;
    target.textView = null;
  }
}
