/*
 * Keeps the notifications shown in the list, loaded from the database for the current app
 * language. It serves the adapter its count, the row contents and one-time fade-ins.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.content.Context;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.List;

import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Notification;

public class NotificationsListPresenter extends MvpBasePresenter<NotificationsListMvpView> {
    /**
     * Highest position that has faded in. Starting at -1 lets position 0 animate on its first
     * bind.
     */
    private int lastPosition = -1;

    private final List<Notification> notificationsList;

    public NotificationsListPresenter(List<Notification> notificationsList) {
        this.notificationsList = notificationsList;
    }

    public void onBindQuizListHolder(int position, NotificationsRowView rowView, Context context) {
        Notification object = notificationsList.get(position);
        rowView.setDescription(object.getContent());
        rowView.setDate(object.getDate());
    }

    public void setupHolderAnimation(int position, NotificationsRowView quizRowView) {
        // Only rows past lastPosition fade in. Binding 0, 1 and 2 animates each, but rebinding 1
        // after scrolling back does not, since 1 is not above 2.
        if (position > lastPosition) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            quizRowView.startAnimation(anim);
            lastPosition = position;
        }
    }

    public void clearHolderAnimation(NotificationsRowView quizRowView) {
        quizRowView.clearAnimation();
    }

    public void setRecycler() {
        getView().setupRecyclerView();
    }

    public void initData() {
        // The list is cleared and refilled in place, newest first by DATE, so the same list object
        // stays shared. lastPosition is not reset here.
        notificationsList.clear();
        notificationsList.addAll(Notification.get(Notification.class, "LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY DATE DESC"));
        Log.e("DUPA", notificationsList.size() + "TUR");
    }

    public int getNotificationsCount() {
        return notificationsList.size();
    }
}
