/*
 * Connects PhotoZoomController's img field to the gallery_item_zoom PhotoView under the given
 * root, and later disconnects it. The lookup throws if the view is missing or is not a PhotoView.
 * unbind nulls the field so the controller drops the image view.
 */
package pl.lorranix.miasto.controllers.gallery.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import pl.lorranix.miasto.R;

/**
 * Binds the zoomable image of a PhotoZoomController and clears it in unbind.
 */
public class PhotoZoomController_ViewBinding implements Unbinder {
  private PhotoZoomController target;

  @UiThread
  public PhotoZoomController_ViewBinding(PhotoZoomController target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.gallery_item_zoom, "field 'img'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoZoomController target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
