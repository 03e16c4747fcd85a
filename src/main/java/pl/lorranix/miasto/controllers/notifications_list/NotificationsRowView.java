/*
 * Row operations the presenter calls, so the binding logic depends on this interface rather than
 * on NotificationsHolder.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.view.animation.AlphaAnimation;

public interface NotificationsRowView {
    void setTitle(String title);

    void setDescription(String description);

    void setImage(String url);

    void setDate(Long date);

    void startAnimation(AlphaAnimation anim);

    void clearAnimation();
}
