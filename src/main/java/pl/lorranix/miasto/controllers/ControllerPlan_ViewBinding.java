/*
 * Finds the six views ControllerPlan uses and assigns them to its fields: the zoomable plan image,
 * the map container, the progress bar, the two spinners and the no-plans label. unbind nulls them
 * and may be called only once. No listeners are set here; ControllerPlan attaches its own in
 * onViewBound.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import pl.lorranix.miasto.R;

public class ControllerPlan_ViewBinding implements Unbinder {
  private ControllerPlan target;

  @UiThread
  public ControllerPlan_ViewBinding(ControllerPlan target, View source) {
    this.target = target;

    // Each required lookup throws, with the quoted field name, if the id is absent or the view is
    // of another class.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", SubsamplingScaleImageView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.map_progress, "field 'progressBar'", ProgressBar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.plan_spinner, "field 'spinner'", AppCompatSpinner.class);
    target.mapSpinner = Utils.findRequiredViewAsType(source, R.id.map_spinner, "field 'mapSpinner'", AppCompatSpinner.class);
    target.noPlansTV = Utils.findRequiredViewAsType(source, R.id.no_plans, "field 'noPlansTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerPlan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw.
    this.target = null;

    target.map = null;
    target.mapContainer = null;
    target.progressBar = null;
    target.spinner = null;
    target.mapSpinner = null;
    target.noPlansTV = null;
  }
}
