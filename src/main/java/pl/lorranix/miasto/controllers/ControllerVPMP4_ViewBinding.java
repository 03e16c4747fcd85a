/*
 * Binds a ControllerVPMP4's content view, background, video view and play button from the inflated
 * layout, and routes play-button clicks to onPlayButtonClick. unbind nulls all four fields and
 * removes the listener. Every bound field must exist in the layout, since each required lookup
 * fails on a missing view.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ControllerVPMP4_ViewBinding implements Unbinder {
  private ControllerVPMP4 target;

  /**
   * Holds the play button so unbind can detach the listener set on it.
   */
  private View view2131296693;

  @UiThread
  public ControllerVPMP4_ViewBinding(final ControllerVPMP4 target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredView(source, R.id.mp4_content, "field 'content'");
    target.bg = Utils.findRequiredViewAsType(source, R.id.nutkibg, "field 'bg'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", VideoView.class);
    // One lookup feeds both the imageButton field and the click wiring, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.playButton, "field 'imageButton' and method 'onPlayButtonClick'");
    target.imageButton = Utils.castView(view, R.id.playButton, "field 'imageButton'", ImageButton.class);
    view2131296693 = view;
    // The debouncing listener drops rapid repeat clicks before they reach the controller.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerVPMP4 target = this.target;
    // A null target shows unbind already ran; a repeat call throws instead of acting on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.bg = null;
    target.videoView = null;
    target.imageButton = null;

    view2131296693.setOnClickListener(null);
    view2131296693 = null;
  }
}
