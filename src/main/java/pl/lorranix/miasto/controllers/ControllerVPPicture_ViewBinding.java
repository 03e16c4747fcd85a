/*
 * Binds the zoom button and the image view of a ControllerVPPicture from its layout, and clears
 * both on unbind. No click listener is set here; the zoom click is wired in the controller's
 * onAttach.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ControllerVPPicture_ViewBinding implements Unbinder {
  private ControllerVPPicture target;

  @UiThread
  public ControllerVPPicture_ViewBinding(ControllerVPPicture target, View source) {
    this.target = target;

    target.zoomBtn = Utils.findRequiredViewAsType(source, R.id.fragment_media_picture_resize, "field 'zoomBtn'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.fragment_media_picture, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerVPPicture target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomBtn = null;
    target.img = null;
  }
}
