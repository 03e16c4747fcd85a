/*
 * Binds the fragment's imageElement field to its view when constructed and clears it on unbind,
 * following the ButterKnife Unbinder pattern.
 */
package pl.lorranix.miasto.layout_schemas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ImageViewCarouselFragment_ViewBinding implements Unbinder {
  private ImageViewCarouselFragment target;

  @UiThread
  public ImageViewCarouselFragment_ViewBinding(ImageViewCarouselFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks that id or the view found is not an
    // ImageView.
    target.imageElement = Utils.findRequiredViewAsType(source, R.id.layout_d_fragment_image, "field 'imageElement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewCarouselFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageElement = null;
  }
}
