/*
 * Views take their presenter of type T through setPresenter.
 */
package pl.lorranix.miasto.activities.base;

import android.support.annotation.NonNull;

/**
 * Interface for views.
 */
public interface BaseView<T> {
    void setPresenter(@NonNull T presenter);
}
