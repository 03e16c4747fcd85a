/*
 * Row operations the presenter calls while binding and animating one stamp list item; StampHolder
 * implements them.
 */
package pl.lorranix.miasto.controllers.stamps.list.recyclerview;

import android.content.Context;
import android.view.animation.AlphaAnimation;

public interface StampsRowView {
    void init(int position);
    void setTitle(String title);
    void setExpiration(String expiration);
    void animateEntry();
    void setImage(String url);
    void setSharedTransitions(String transitionName, Context context);
    void setupListeners(Long campaignId, String transitionName, Context context);
    /**
     * An implementation may ignore the animation passed in, as StampHolder does.
     */
    void startAnimation(AlphaAnimation blinkanimation);
    void clearAnimation();
}
