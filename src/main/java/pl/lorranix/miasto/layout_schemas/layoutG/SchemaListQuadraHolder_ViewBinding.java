/*
 * Connects the diamond container field of a SchemaListQuadraHolder to its view in the row and
 * clears it on unbind.
 */
package pl.lorranix.miasto.layout_schemas.layoutG;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class SchemaListQuadraHolder_ViewBinding implements Unbinder {
  private SchemaListQuadraHolder target;

  @UiThread
  public SchemaListQuadraHolder_ViewBinding(SchemaListQuadraHolder target, View source) {
    this.target = target;

    // The lookup is required, so a row layout without main_layout_container_g throws here instead
    // of leaving the field null.
    target.relativeLayoutDiamond = Utils.findRequiredViewAsType(source, R.id.main_layout_container_g, "field 'relativeLayoutDiamond'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemaListQuadraHolder target = this.target;
    // After the first unbind the target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutDiamond = null;
  }
}
