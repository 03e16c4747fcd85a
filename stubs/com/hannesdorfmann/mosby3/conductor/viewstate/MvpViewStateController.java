/*
 * Stands in for MvpViewStateController of mosby's Conductor plugin (viewstate-conductor 3.1.0),
 * which no registry serves. On the first attach of each created view (after the presenter is
 * attached): a view recreated with the bundle saved by onSaveViewState (Conductor saves it when it
 * drops the view, e.g. under a pushed controller) gets a new view state made with createViewState,
 * filled from that bundle and applied (onViewStateInstanceRestored(false)); otherwise a view state
 * kept by this instance is applied as retained, or a new one is announced with onNewViewStateInstance.
 */
package com.hannesdorfmann.mosby3.conductor.viewstate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.MvpController;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public abstract class MvpViewStateController<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends MvpController<V, P> {

    protected VS viewState;
    private Bundle savedViewState;
    private boolean viewStateShown;

    public MvpViewStateController() {
    }

    @NonNull
    public abstract VS createViewState();

    public abstract void onNewViewStateInstance();

    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
    }

    public VS getViewState() {
        return viewState;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        if (viewStateShown) {
            return;
        }
        viewStateShown = true;
        if (viewState != null && savedViewState == null) {
            viewState.apply(getMvpView(), true);
            onViewStateInstanceRestored(true);
            return;
        }
        viewState = createViewState();
        if (savedViewState != null && viewState instanceof RestorableViewState) {
            // The state fills itself from the bundle; what restoreInstanceState returns is not used.
            ((RestorableViewState<V>) viewState).restoreInstanceState(savedViewState);
            savedViewState = null;
            viewState.apply(getMvpView(), false);
            onViewStateInstanceRestored(false);
        } else {
            onNewViewStateInstance();
        }
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        viewStateShown = false;
        super.onDestroyView(view);
    }

    @Override
    protected void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {
        super.onSaveViewState(view, outState);
        if (viewState instanceof RestorableViewState) {
            ((RestorableViewState<V>) viewState).saveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreViewState(@NonNull View view, @NonNull Bundle savedViewState) {
        super.onRestoreViewState(view, savedViewState);
        this.savedViewState = savedViewState;
    }
}
