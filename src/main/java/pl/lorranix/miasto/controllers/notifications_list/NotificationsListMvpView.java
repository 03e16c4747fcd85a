/*
 * View callbacks the notifications presenter uses to build the list and refresh it.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface NotificationsListMvpView extends MvpView {
    void notifyDataHasChanged();

    void setupRecyclerView();
}
