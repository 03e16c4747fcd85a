/*
 * Connects StartActivity's progress bar, progress message, language picker, background and content
 * fields to the views with those ids, and later disconnects them. The one-argument constructor
 * searches the window's decor view; the two-argument one searches any root it is given. Each
 * lookup throws if the id is missing or the view has the wrong type, so a layout mismatch shows up
 * at bind time. unbind nulls every field so the activity no longer holds the views, and a second
 * call throws.
 */
package pl.lorranix.miasto.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.views.LanguageView;
import pl.lorranix.miasto.views.StartBackground;

/**
 * Binds the progress, language picker, background and content views of StartActivity and clears
 * them in unbind.
 */
public class StartActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what marks the bindings as cleared.
   */
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.start_progress, "field 'progressBar'", ProgressBar.class);
    target.progressMessage = Utils.findRequiredViewAsType(source, R.id.start_progress_message, "field 'progressMessage'", TextView.class);
    target.languageView = Utils.findRequiredViewAsType(source, R.id.start_language, "field 'languageView'", LanguageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", StartBackground.class);
    // Bound as a plain View with no cast, so any view type under this id fits.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // The check comes before clearing, so a second unbind fails loudly instead of quietly nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressMessage = null;
    target.languageView = null;
    target.background = null;
    target.content = null;
  }
}
