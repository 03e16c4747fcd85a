/*
 * Mosby restorable view state for StampsMvpView that holds a private Integer state. apply and
 * saveInstanceState are empty, and restoreInstanceState returns null.
 */
package pl.lorranix.miasto.controllers.stamps.details.model;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

import pl.lorranix.miasto.controllers.stamps.details.StampsMvpView;

public class StampViewState implements RestorableViewState<StampsMvpView> {

    private Integer state;

    @Override
    public void apply(StampsMvpView view, boolean retained) {

    }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {

    }

    @Override
    public RestorableViewState<StampsMvpView> restoreInstanceState(Bundle in) {
        return null;
    }
}
