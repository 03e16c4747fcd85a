/*
 * Connects ControllerCalendar's annotated fields and handlers to views found in the layout, and
 * later undoes that link. The constructor looks up each required view by id, casts it into the
 * matching target field, and attaches listeners that call the spinner, SVG arrow and plain arrow
 * handlers. The view fields keep each view that carries a listener so unbind can detach them;
 * unbind works once and clears both the target's fields and those views.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.CalendarView;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.views.CustomSpinner;

public class ControllerCalendar_ViewBinding implements Unbinder {
  private ControllerCalendar target;

  /**
   * Views holding listeners, kept only so unbind can remove them; decButton and incButton have no
   * target field and are held only here.
   */
  private View view2131296793;

  private View view2131296463;

  private View view2131296383;

  private View view2131296382;

  private View view2131296462;

  @UiThread
  public ControllerCalendar_ViewBinding(final ControllerCalendar target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails with the quoted field description if the view is absent
    // or of the wrong type.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.constantLayout = Utils.findRequiredView(source, R.id.constantLayout, "field 'constantLayout'");
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'onSpinnerItemSelected'");
    target.spinner = Utils.castView(view, R.id.spinner, "field 'spinner'", CustomSpinner.class);
    view2131296793 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the selected position is forwarded; onNothingSelected does nothing.
        target.onSpinnerItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.incButtonSVG, "field 'incButtonSVG' and method 'onIncButtonClickSVG'");
    target.incButtonSVG = Utils.castView(view, R.id.incButtonSVG, "field 'incButtonSVG'", SVGImageView.class);
    view2131296463 = view;
    // DebouncingOnClickListener ignores a click that follows a handled one too quickly, so rapid
    // repeated taps do not each move the month.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncButtonClickSVG();
      }
    });
    view = Utils.findRequiredView(source, R.id.decButtonSVG, "field 'dscButtonSVG' and method 'onDecButtonClickSVG'");
    target.dscButtonSVG = Utils.castView(view, R.id.decButtonSVG, "field 'dscButtonSVG'", SVGImageView.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecButtonClickSVG();
      }
    });
    // The plain arrow views are looked up only for their click handlers, since the controller has
    // no field for them.
    view = Utils.findRequiredView(source, R.id.decButton, "method 'onDecButtonClick'");
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.incButton, "method 'onIncButtonClick'");
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerCalendar target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.constantLayout = null;
    target.calendarView = null;
    target.spinner = null;
    target.recyclerView = null;
    target.incButtonSVG = null;
    target.dscButtonSVG = null;

    ((AdapterView<?>) view2131296793).setOnItemSelectedListener(null);
    view2131296793 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
  }
}
