/*
 * Stands in for MvpController of mosby's Conductor plugin (mvp-conductor 3.1.0), which no registry
 * serves: creates the presenter through createPresenter the first time the view is attached,
 * attaches the view to it on every attach and detaches it on every detach.
 */
package com.hannesdorfmann.mosby3.mvp.conductor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback;

public abstract class MvpController<V extends MvpView, P extends MvpPresenter<V>> extends Controller
        implements MvpView, MvpConductorDelegateCallback<V, P> {

    protected P presenter;

    public MvpController() {
    }

    public MvpController(Bundle args) {
        super(args);
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        if (presenter == null) {
            setPresenter(createPresenter());
        }
        presenter.attachView(getMvpView());
    }

    @Override
    protected void onDetach(@NonNull View view) {
        presenter.detachView();
        super.onDetach(view);
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public V getMvpView() {
        return (V) this;
    }
}
