/*
 * Defines the calls the coupon-details presenter makes on its view: filling in the coupon's text,
 * image and discount, wiring and revealing the code, recording use, storing the coupon in the view
 * state, and showing short messages.
 */
package pl.lorranix.miasto.controllers.coupons.details;

import android.content.Context;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import pl.lorranix.miasto.controllers.coupons.details.model.Coupon;

public interface CouponDetailsMvpView extends MvpView {
  void makeToast(String comunicat);

  void setDiscount(String num, String value);

  void setImage(String url);

  void setTitle(String title);

  void setDescription(String text);

  void setExpirationDate(String date);

  void prepareCode(String code);

  Context getContext();

  void changeStyleToCampaign();

  void saveUsed(boolean multiUsed);

  void showCode(String code);

  void startUseButtomAnimation();

  void saveCoupon(Coupon coupon);
}
