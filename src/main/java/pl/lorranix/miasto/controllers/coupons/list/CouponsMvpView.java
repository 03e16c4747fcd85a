/*
 * The calls the coupon-list presenter makes on its view: progress, refresh state, placeholder,
 * adapter and timer setup, toasts, context and router access.
 */
package pl.lorranix.miasto.controllers.coupons.list;

import android.content.Context;

import com.bluelinelabs.conductor.Router;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CouponsMvpView extends MvpView {
    Context getContext();
    void makeToast(String msg);
    Router getRouter();
    void disableSwipeRefresh();
    void setupRecyclerViewTimers();
    void setProgressBar(boolean enabled);
    void showPlaceholder();
    void setupRecyclerView();
}
