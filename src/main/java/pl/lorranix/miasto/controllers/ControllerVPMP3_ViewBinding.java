/*
 * Binds a ControllerVPMP3's content view, background image and play button from the inflated
 * layout, and sends play-button clicks to its onPlayButtonClick. unbind reverses both steps: it
 * nulls the fields and removes the listener. The constructor runs once per layout, and unbind may
 * follow only once.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;

public class ControllerVPMP3_ViewBinding implements Unbinder {
  private ControllerVPMP3 target;

  /**
   * Keeps the play button so unbind can remove the click listener set on it.
   */
  private View view2131296693;

  @UiThread
  public ControllerVPMP3_ViewBinding(final ControllerVPMP3 target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredView(source, R.id.mp4_content, "field 'content'");
    target.bg = Utils.findRequiredViewAsType(source, R.id.nutkibg, "field 'bg'", ImageView.class);
    // A single lookup serves both the imageButton field and the click handler, so the listener
    // lands on the same view the field holds.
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
    ControllerVPMP3 target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.bg = null;
    target.imageButton = null;

    view2131296693.setOnClickListener(null);
    view2131296693 = null;
  }
}
