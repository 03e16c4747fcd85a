package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * A callback which gives access to the Mvp elements of a Controller.
 *
 * @param <V> The presenters {@link com.hannesdorfmann.mosby3.mvp.MvpView}
 * @param <P> The implementation of the {@link MvpPresenter}
 *
 */
public interface MvpConductorDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
  /**
   * Get the current Controllers {@link MvpPresenter} reference
   *
   * @return The presenter reference
   */
  @Nullable P getPresenter();

  /**
   * This method <b>MUST</b> create a new instance of the used {@link MvpPresenter}
   *
   * @return created presenter to use.
   */
  @NonNull P createPresenter();

  /**
   * Set's the presenter.
   *
   * @param presenter The new created presenter to set for internal reference.
   */
  void setPresenter(@NonNull P presenter);

  /**
   * Get the {@link MvpView} for the Presenter
   *
   * @return The corresponding {@link MvpView}
   */
  @NonNull V getMvpView();
}
