/*
 * Inflates a controller's view from its ContentView annotation, or from the subclass when the
 * annotation names no layout. It then binds the view with ButterKnife and reports a screen view to
 * Google Analytics. The annotation's withEventBus flag is read during view creation and later
 * decides whether onAttach and onDetach register the controller on the default EventBus, so
 * registration and unregistration stay paired. After binding, subclasses get the onViewBound hook,
 * and onDestroyView releases the bindings.
 */
package pl.lorranix.miasto.controllers.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.rxlifecycle.RxController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.utils.LibUtils;

public abstract class ButterKnifeController extends RxController {

    private Unbinder unbinder;
    private boolean withEventBus = false;

    protected ButterKnifeController() {
    }

    protected ButterKnifeController(Bundle args) {
        super(args);
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view;
        ContentView cv = LibUtils.getLayoutRes(this);
        // A layout id of 0 means no layout is named, so inflateView must supply the view. cv is
        // used directly, so it must never be null.
        if (cv.value() != 0) {
            view = inflater.inflate(cv.value(), container, false);
        } else {
            view = inflateView(inflater, container);
        }
        withEventBus = cv.withEventBus();
        unbinder = ButterKnife.bind(this, view);

        // The cast assumes the host activity's application is ThisApplication. When there is no
        // tracker, the screen-view hit is skipped.
        ThisApplication application = (ThisApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();

        if (mTracker != null) {
            mTracker.setScreenName(cv.screenName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // The hook is called last, so subclasses already see their bound fields.
        onViewBound(view);
        return view;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        if (withEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetach(@NonNull View view) {
        if (withEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach(view);
    }

    abstract protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    protected void onViewBound(@NonNull View view) {

    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        unbinder.unbind();
    }

}
