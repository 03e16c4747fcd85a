/*
 * Lists what a presenter can do to one coupon row: setup, content setters, click wiring, and
 * starting or stopping animations. The presenter therefore does not depend on the concrete holder.
 */
package pl.lorranix.miasto.controllers.coupons.list.recyclerview;

import android.content.Context;
import android.view.animation.AlphaAnimation;

public interface CouponRowView {

    void init(int position);

    void animateTimer();

    void animateEntry();

    void setTitle(String title);

    void setExpirationDate(String date);

    void setImage(String imgUrl);

    void setDiscount(String discountType, String discount);

    void changeView();

    void setupListeners(Long id, Context context);

    void startAnimation(AlphaAnimation alphaAnimation);

    void clearAnimation();
}
