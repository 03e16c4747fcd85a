/*
 * Renders one coupon row in a RecyclerView and carries out the row operations the presenter calls
 * through CouponRowView. init applies colours, text sizes and fonts, and stores the row position
 * that animateEntry later uses to stagger the fade-in. The setters post their updates to the UI
 * thread through the MainActivity context and skip views that are already unbound. changeView
 * swaps the colour scheme, animateTimer starts an endless pulse that clearAnimation stops, and a
 * tap on the row opens the coupon details screen.
 */
package pl.lorranix.miasto.controllers.coupons.list.recyclerview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.controllers.coupons.list.CouponsPresenter;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.utils.Tools;

public class CouponHolder extends RecyclerView.ViewHolder implements CouponRowView {

    private static final SimpleDateFormat FORMATTER =
            new SimpleDateFormat("dd.MM.yyyy", java.util.Locale.getDefault());

    @BindView(R.id.coupon_color_container)
    protected LinearLayout containerColor;
    @BindView(R.id.coupon_text_discount)
    protected TextView discount;
    @BindView(R.id.coupon_text_title)
    protected TextView title;
    @BindView(R.id.coupon_text_expired)
    protected TextView expired;
    @BindView(R.id.coupon_image_view)
    protected ImageView image;
    @BindView(R.id.coupon_container)
    protected LinearLayout container;
    @BindView(R.id.coupon_divider)
    protected View divider;

    /**
     * Each setter casts this to MainActivity to reach runOnUiThread.
     */
    private Context context;
    private Integer position;
    /**
     * The pulse started by animateTimer, or null; it is kept so that a repeat call or
     * clearAnimation can cancel it.
     */
    private AnimatorSet timerAnimation;
    private CouponsPresenter presenter;


    public CouponHolder(View v, Context context, CouponsPresenter presenter) {
        super(v);
        ButterKnife.bind(this, v);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Runs on every bind. Because holders are reused, it restores the base container, divider and
     * discount colours that changeView may have replaced.
     */
    public void init(int position) {

        containerColor.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        Tools.changeTitleTextSize(itemView.getContext(), 1f, title);
        Tools.changeTitleTextSize(itemView.getContext(),2f, discount);
        Tools.changeTitleTextSize(itemView.getContext(), 0.85f, expired);
        Tools.changeFont(Tools.textStyles.bold, title, discount);
        Tools.changeFont(Tools.textStyles.light, expired);
        Tools.setDefaultTextViewColor(itemView.getContext(), title, expired);

        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));

        discount.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        discount.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));

        this.position = position;
    }

    /**
     * Pulses the row alpha between 0.4 and 1.0 forever, reversing every 1000 ms; nothing here
     * stops it except clearAnimation.
     */
    public void animateTimer() {
        ObjectAnimator showCircle = ObjectAnimator.ofFloat(container, View.ALPHA, 0.4f, 1.0f);
        showCircle.setDuration(1000);
        showCircle.setRepeatCount(ObjectAnimator.INFINITE);
        showCircle.setRepeatMode(ObjectAnimator.REVERSE);
        // Cancels any earlier pulse first, so a reused holder never runs two animators on the same
        // alpha.
        if (timerAnimation != null) {
            timerAnimation.cancel();
        }
        AnimatorSet animation1Set = new AnimatorSet();
        animation1Set.playTogether(showCircle);
        timerAnimation = animation1Set;
        animation1Set.start();
    }

    public void animateEntry() {

        ObjectAnimator showCircle = ObjectAnimator.ofFloat(container, View.ALPHA, 0.0f, 1.0f);
        // The fade length grows by 400 ms per position over a cycle of five. Position 0 takes 600
        // ms, position 3 takes 1800 ms, and position 7 takes 1400 ms.
        showCircle.setDuration((position%5 * 400) + 600);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", 0.8f, 1f);
        scaleXAnimator.setDuration(600);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", 0.8f, 1f);
        scaleYAnimator.setDuration(600);

        AnimatorSet animation1Set = new AnimatorSet();
        animation1Set.playTogether(showCircle, scaleXAnimator, scaleYAnimator);
        animation1Set.start();

    }

    @Override
    public void setTitle(String title) {
        ((MainActivity) context).runOnUiThread(() -> {
            if (this.title != null) {
                this.title.setText(title);
            }
        });
    }

    @Override
    public void setExpirationDate(String date) {
        ((MainActivity) context).runOnUiThread(() -> {
            if (this.expired != null) {
                // The label is the localized coupons_expire string, a space, then the date exactly
                // as given.
                this.expired.setText(container.getContext().getString(R.string.coupons_expire) + " " + date);
            }
        });
    }

    @Override
    public void setImage(String imgUrl) {
        ((MainActivity) context).runOnUiThread(() -> {
            if (image != null) {
                // Glide is bound to the application context, so the load is not tied to the
                // activity; the image is center-cropped into the view.
                Glide.with(context.getApplicationContext())
                        .load(imgUrl)
                        .apply(RequestOptions.centerCropTransform())
                        .into(image);
            }
        });
    }

    @Override
    public void setDiscount(String discountType, String discount) {
        ((MainActivity) context).runOnUiThread(() -> {
            if (this.discount != null) {
                // show only the integer part of the discount value
                this.discount.setText(discount.split("\\.", 2)[0] + " " + discountType);
            }
        });
    }

    /**
     * Switches the row to the alternate scheme: a primaryColor background, kolor2 text and
     * divider, and an alternativeColor discount badge. init puts the base scheme back on the next
     * bind.
     */
    public void changeView() {

        containerColor.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));
        discount.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));
        discount.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.alternativeColor));
        expired.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        title.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
    }

    @Override
    public void setupListeners(final Long id, final Context context) {

        // On a tap, the id is narrowed to an int and passed to the presenter's checkCoupon. That
        // result is set as the used coupon on a new details controller, which replaces the current
        // fragment under the name ControllerCouponDetail.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context)
                        .replaceFragment(new EventChangeFragment(new CouponDetailsController()
                                .setCouponId(id)
                                .setUsedCoupon(presenter.checkCoupon(new Integer(id.intValue()), context)),
                                "ControllerCouponDetail", true, false));
            }
        });
    }

    @Override
    public void startAnimation(AlphaAnimation animation) {
        animateEntry();
    }

    @Override
    public void clearAnimation() {
        // Cancelling can leave the alpha mid-fade, so it is reset to fully opaque. Any view
        // animation still on the container is then cleared as well.
        if (timerAnimation != null) {
            timerAnimation.cancel();
            timerAnimation = null;
            container.setAlpha(1f);
        }
        container.clearAnimation();
    }

}
