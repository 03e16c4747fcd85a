/*
 * The calls the presenter uses to drive the stamp list screen: list or placeholder, progress and
 * refresh indicators, toasts, context and the main router.
 */
package pl.lorranix.miasto.controllers.stamps.list;

import android.content.Context;

import com.bluelinelabs.conductor.Router;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface StampsListMvpView extends MvpView {
    void setupRecyclerView();
    void showPlaceholder();
    void setProgressBar(boolean value);
    void disableSwipeRefresh();

    void makeToast(String text);
    Context getContext();
    Router getRouterMain();
}
