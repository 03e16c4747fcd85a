/*
 * Shows one coupon's details and, once the user uses the coupon, reveals its code as text and as
 * an EAN barcode. The controller is the Mosby MVP view. Its presenter is built from the coupon id
 * kept in the args bundle and pushes content through the setters, which switch to the UI thread
 * and skip views that are already unbound. A new view state triggers a fetch, while a restored one
 * hands the saved coupon back to the presenter. While attached, it listens on the default EventBus
 * for order and text-size events and hides the main activity's top bar until it is detached.
 */
package pl.lorranix.miasto.controllers.coupons.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.coupons.details.ean.EanGenerator;
import pl.lorranix.miasto.controllers.coupons.details.event.OrderedCouponEvent;
import pl.lorranix.miasto.controllers.coupons.details.model.Coupon;
import pl.lorranix.miasto.controllers.coupons.details.model.CouponDetailsViewState;
import pl.lorranix.miasto.controllers.coupons.list.model.UsedCoupon;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Container;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

public class CouponDetailsController extends MvpViewStateController<CouponDetailsMvpView, CouponDetailsPreseter, CouponDetailsViewState>
        implements CouponDetailsMvpView {

    /**
     * These fields are assigned by CouponDetailsController_ViewBinding when ButterKnife binds and
     * become null again after unbind. They stay protected so that class, in the same package, can
     * write them.
     */
    @BindView(R.id.coupon_text_discount)
    protected TextView discount;
    @BindView(R.id.coupon_text_discover)
    protected AppCompatButton discover;
    @BindView(R.id.coupon_text_description)
    protected TextView description;
    @BindView(R.id.coupon_text_title)
    protected TextView title;
    @BindView(R.id.coupon_text_expired)
    protected TextView expired;
    @BindView(R.id.coupon_image_view)
    protected ImageView image;
    @BindView(R.id.coupon_divider)
    protected View divider;
    @BindView(R.id.coupon_color_container)
    protected LinearLayout containerColor;
    @BindView(R.id.coupon_color_container_text)
    protected LinearLayout containerColorText;
    @BindView(R.id.coupon_discover_color_container)
    protected LinearLayout containerColorDiscover;
    @BindView(R.id.coupon_discover_views)
    protected LinearLayout viewsSwitchContainer;
    @BindView(R.id.coupon_text_discover_code)
    protected AppCompatButton discoverCode;
    @BindView(R.id.coupon_discover_ean)
    protected ImageView eanImage;
    @BindView(R.id.coupon_discover_ean_text)
    protected TextView eanText;
    @BindView(R.id.top_panel_title)
    protected TextView topPanelTtile;
    @BindView(R.id.back_arrow)
    protected SVGImageView backArrow;

    private static final String ARG_COUPON_ID = "coupon_details_id";

    /**
     * Coupon id. It is also stored in the args bundle so createPresenter can recover it after the
     * controller is recreated.
     */
    private Long id;
    /**
     * Passed to the presenter at creation. Unlike the id, it is kept only in this field and not in
     * the args.
     */
    private boolean usedCoupon;
    private Unbinder unbinder;
    private final static SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * This resets usedCoupon to false, so setUsedCoupon must be called after it for a true value
     * to reach the presenter. Both setters return this for chaining.
     */
    public CouponDetailsController setCouponId(Long id) {
        this.id = id;
        getArgs().putSerializable(ARG_COUPON_ID, id);
        this.usedCoupon = false;
        return this;
    }

    public CouponDetailsController setUsedCoupon(boolean usedCoupon) {
        this.usedCoupon = usedCoupon;
        return this;
    }

    @OnClick(R.id.back_arrow_linear)
    public void onTopPanelClick() {
        getActivity().onBackPressed();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Registered here and unregistered in onDetach, so the onEvent handlers only fire while
        // the view is attached.
        EventBus.getDefault().register(this);
        // Styling is reapplied on every attach, using a scale factor per text view and colors from
        // the app palette.
        divider.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
        Tools.changeTitleTextSize(getContext(), 1.4f, title);
        Tools.changeTitleTextSize(getContext(), 2.6f, discount);
        Tools.changeTitleTextSize(getContext(), 1.7f, discoverCode, eanText);
        Tools.changeTitleTextSize(getContext(), 0.85f, expired);
        Tools.changeFont(Tools.textStyles.bold, discount, title, eanText, discoverCode, eanText, discover);

        // The main activity's top bar is hidden while this screen is attached, and onDetach shows
        // it again.
        Tools.setDefaultTextViewColor(getContext(), title, expired, description, discount, topPanelTtile);
        ((MainActivity) getActivity()).setVisibleTopBar(false);

        Tools.changeFont(Tools.textStyles.regular, topPanelTtile);
        Tools.changeFont(Tools.textStyles.light, description, expired);

        discover.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
        discover.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));
        containerColor.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
        containerColorText.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));

        discount.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
        discount.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));

        Tools.setDefaultSelector(getContext(), backArrow, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_left), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_left));

    }

    /**
     * Returns the hosting activity instead of the application context. Toasts, palette lookups and
     * Container all go through it.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setImage(String url) {
        // Each UI-thread setter checks its view for null because the fields are null once the
        // bindings are released in onDestroyView.
        getActivity().runOnUiThread(() -> {
            if (image != null) Glide.with(getApplicationContext()).load(url)
                    .apply(RequestOptions.centerCropTransform()).into(image);
        });
    }

    @Override
    public void setTitle(String text) {
        getActivity().runOnUiThread(() -> {
            if (title != null) title.setText(text);
        });
    }

    @Override
    public void setDescription(String text) {
        getActivity().runOnUiThread(() -> {
            if (description != null) description.setText(text);
        });
    }

    @Override
    public void setExpirationDate(String date) {
        getActivity().runOnUiThread(() -> {
            if (expired != null) expired.setText(date);
        });
    }

    @Override
    public void prepareCode(String code) {
        getActivity().runOnUiThread(() -> {
            // Clicking the use button asks the presenter to show its used dialog on the activity.
            if (discover != null)
                discover.setOnClickListener(v -> getPresenter().showUsedDialog(getActivity()));
        });
    }

    /**
     * The default EventBus invokes this while the view is attached, through the onEvent
     * method-name convention. It forwards straight to the presenter's useCode.
     */
    public void onEvent(OrderedCouponEvent event) {
        getPresenter().useCode();
    }

    @Override
    public void changeStyleToCampaign() {

    }

    @Override
    public void saveUsed(boolean multiUsed) {
        if (!multiUsed) {
            // Single-use coupons are recorded in the Container's used map under the id narrowed to
            // an int, so a Long beyond int range wraps; for example, 4294967297 becomes key 1. id
            // must be set, or intValue throws.
            Container.getContainer(getContext()).getUsedCoupons().put(this.id.intValue(), new UsedCoupon(getPresenter().getCoupon()));
        }
    }

    @Override
    public void showCode(String code) {
        // Runs on the UI thread: it disables further use clicks, recolors the code area, then
        // fades the use button out over 200 ms before revealing the code.
        getActivity().runOnUiThread(() -> {

            // An empty listener replaces the dialog listener set in prepareCode, so the dialog
            // cannot be opened again.
            if (discover != null) discover.setOnClickListener(v -> {

            });


            discoverCode.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));
            discoverCode.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
            viewsSwitchContainer.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

            fadeOut.setDuration(200);

            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The discover container becomes visible only when the fade-in starts, which
                    // happens after the button's fade-out has ended.
                    containerColorDiscover.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the fade-out, the button is removed from the layout, the code views
                    // are shown, and the 300 ms fade-in starts.
                    discover.setVisibility(View.GONE);
                    eanText.setVisibility(View.VISIBLE);
                    eanImage.setVisibility(View.VISIBLE);
                    containerColorDiscover.startAnimation(fadeIn);
                    discoverCode.setText(code);
                    try {
                        // The barcode type follows the code length: 8 characters give EAN-8 and 13
                        // give EAN-13. Any other length leaves eanImage unchanged. Both sizes
                        // render at 800x120 in the alternative color.
                        if (code.length() == 8)
                            eanImage.setImageBitmap(EanGenerator.encodeAsBitmap(code, BarcodeFormat.EAN_8, 800, 120, Tools.getAppColor(getContext(), Tools.appColors.alternativeColor)));
                        if (code.length() == 13)
                            eanImage.setImageBitmap(EanGenerator.encodeAsBitmap(code, BarcodeFormat.EAN_13, 800, 120, Tools.getAppColor(getContext(), Tools.appColors.alternativeColor)));
                    } catch (WriterException e) {

                    }
                    // An encoding failure is swallowed, so no new barcode appears, but the plain
                    // code text is still shown.
                    eanText.setText(code);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            discover.startAnimation(fadeOut);
        });
    }

    @Override
    public void setDiscount(String num, String value) {
        // Keeps only the part before the first dot. For example, value "15.50" with num "%" shows
        // "15 %", and a value with no dot is used whole. Unlike the other setters, this one
        // touches views directly, so it must be called on the UI thread.
        String dec = value.split("\\.", 2)[0];
        discount.setText(dec + " " + num);
        discount.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.kolor2));
        discount.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
    }

    @Override
    public void startUseButtomAnimation() {
        // The slide-in plays only when the presenter reports the coupon as not yet used. Otherwise
        // the button's visibility is left as it is.
        if (!getPresenter().isUsedCoupon()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alide_from_bottom);
            animation.setDuration(200);
            discover.startAnimation(animation);
            discover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveCoupon(Coupon coupon) {
        // Saved into the view state so a restore can rebuild the presenter without fetching again.
        getViewState().setMainCoupon(coupon);
    }

    @Override
    public void makeToast(String comunicat) {
        getActivity().runOnUiThread(() -> {
            Toast.makeText(getContext(), comunicat, Toast.LENGTH_SHORT).show();
        });
    }

    public void onEvent(EventChangeSize event) {
        // Reapplies text sizes with factor 1 to the main text views when a size event arrives.
        Tools.changeTitleTextSize(getContext(), 1f, title, discount, expired, description, eanText, discoverCode);

    }

    @NonNull
    @Override
    public CouponDetailsViewState createViewState() {
        return new CouponDetailsViewState();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        // When the state was not kept in memory, the used-coupon list is refreshed and the
        // presenter is seeded with the saved coupon instead of fetching.
        if (!instanceStateRetained) {
            Container.getContainer(getContext()).checkUsedCoupons();
            getPresenter().setCoupon(getViewState().getMainCoupon());
            getPresenter().initCoupon();
        }
    }

    @Override
    public void onNewViewStateInstance() {
        // Only a fresh view state triggers fetchCouponDetails.
        getPresenter().fetchCouponDetails();
    }

    @Override
    protected void onDetach(@NonNull View view) {
        // This mirrors onAttach: it unregisters from the bus and shows the top bar that was hidden
        // there.
        EventBus.getDefault().unregister(this);
        ((MainActivity) getActivity()).setVisibleTopBar(true);
        super.onDetach(view);
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
        // Overrides layout inflation directly; the Unbinder is kept and released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // The null check and reset make a second call harmless, since the binding's unbind throws
        // IllegalStateException when run twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView(view);
    }

    @Override
    @NonNull
    public CouponDetailsPreseter createPresenter() {
        // After recreation the field is empty, so the id is read back from the args. If neither
        // was set, the presenter receives null.
        if (id == null) id = (Long) getArgs().getSerializable(ARG_COUPON_ID);
        return new CouponDetailsPreseter(id, usedCoupon);
    }
}
