/*
 * Connects ControllerQuiz's view fields to views in source and wires two click handlers: the back
 * arrow calls onBackArrowClick and the top panel calls onTopPanelClick. Both handlers are
 * DebouncingOnClickListener instances, which drop a click that follows another too closely. The
 * two clicked views are held in view2131296310 and view2131296845 so unbind can remove their
 * listeners; the top panel has no field of its own on the controller. unbind nulls every field and
 * can run only once.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.views.LayoutStickyHeaderQuiz;

public class ControllerQuiz_ViewBinding implements Unbinder {
    private ControllerQuiz target;

    private View view2131296310;

    private View view2131296845;

    @UiThread
    public ControllerQuiz_ViewBinding(final ControllerQuiz target, View source) {
        this.target = target;

        View view;
        target.layoutStickyHeader = Utils.findRequiredViewAsType(source, R.id.stickyLayout, "field 'layoutStickyHeader'", LayoutStickyHeaderQuiz.class);
        // The back arrow is fetched once as a plain View, then cast to SVGImageView for the field;
        // the same object also receives the listener.
        view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'onBackArrowClick'");
        target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", SVGImageView.class);
        view2131296310 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackArrowClick();
            }
        });
        target.backTitle = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
        target.exhibitionNumber = Utils.findRequiredViewAsType(source, R.id.exhibition_number, "field 'exhibitionNumber'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.quiz_next, "field 'nextButton'", AppCompatButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.progressFL = Utils.findRequiredViewAsType(source, R.id.progress_fl, "field 'progressFL'", FrameLayout.class);
        // Only the click handler is bound here; this view is not stored on the controller.
        view = Utils.findRequiredView(source, R.id.topPanel, "method 'onTopPanelClick'");
        view2131296845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopPanelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerQuiz target = this.target;
        // target is nulled before anything else, so a repeated unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutStickyHeader = null;
        target.backArrow = null;
        target.backTitle = null;
        target.exhibitionNumber = null;
        target.divider = null;
        target.nextButton = null;
        target.progressBar = null;
        target.progressFL = null;

        // Removing the listeners stops these views from holding a reference back to the controller
        // through the anonymous handlers, which capture target.
        view2131296310.setOnClickListener(null);
        view2131296310 = null;
        view2131296845.setOnClickListener(null);
        view2131296845 = null;
    }
}
