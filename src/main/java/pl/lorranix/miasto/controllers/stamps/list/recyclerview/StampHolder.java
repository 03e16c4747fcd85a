/*
 * One row of the stamp list: it styles the row from the app's colour and text settings, fills in
 * the title, expiry and image, plays an entry animation, and opens the stamp details screen on
 * tap. The text and image setters post to the UI thread through the MainActivity context and skip
 * the work when the bound view is null. The presenter calls the setters, then setupListeners, then
 * init, and after that it may call startAnimation.
 */
package pl.lorranix.miasto.controllers.stamps.list.recyclerview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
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

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.stamps.details.StampsController;
import pl.lorranix.miasto.controllers.stamps.list.StampsListPresenter;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.utils.Tools;

public class StampHolder extends RecyclerView.ViewHolder implements StampsRowView {
    @BindView(R.id.campaign_container)          protected LinearLayout container;
    @BindView(R.id.campaign_color_container)    protected LinearLayout containerColor;
    @BindView(R.id.campaign_divider)            protected View         divider;
    @BindView(R.id.campaign_text_expired)       protected TextView     expired;
    @BindView(R.id.campaign_text_title)         protected TextView     title;
    @BindView(R.id.campaign_image_view)         protected ImageView    image;

    /**
     * Each setter casts this to MainActivity, so the adapter must pass the activity, not the
     * application context.
     */
    private Context context;
    private StampsListPresenter presenter;
    /**
     * Null until init runs, so animateEntry must not run before init.
     */
    private Integer position;

    public StampHolder(View v, Context context, StampsListPresenter presenter) {
        super(v);
        ButterKnife.bind(this, v);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void init(int position) {
        // Colours, sizes and fonts are applied again on each bind because holders are reused for
        // other positions.
        containerColor.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));
        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(),Tools.appColors.kolor2));

        Tools.changeTitleTextSize(itemView.getContext(), 1.0f, title);
        Tools.changeTitleTextSize(itemView.getContext(), 0.85f, expired);
        Tools.changeFont(Tools.textStyles.bold, title, expired);

        Tools.setDefaultTextViewColor(itemView.getContext(), title, expired);
        title.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        title.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));

        expired.setTextColor(Tools.getAppColor(itemView.getContext(),Tools.appColors.kolor2));
        expired.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));

        this.position = position;
    }

    @Override
    public void animateEntry() {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(container, View.ALPHA, 0, 1f);
        // The fade length cycles with position: position 0 takes 600 ms, 3 takes 1800 ms, and 5
        // goes back to 600 ms, so nearby rows finish fading at different times.
        fadeAnim.setDuration((position % 5) * 400 + 600);
        ObjectAnimator scalePx = ObjectAnimator.ofFloat(container, "scaleX", 0.8f, 1f);
        scalePx.setDuration(600);
        ObjectAnimator scalePy = ObjectAnimator.ofFloat(container, "scaleY", 0.8f, 1f);
        scalePy.setDuration(600);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnim, scalePx, scalePy);
        animatorSet.start();
    }

    @Override
    public void setTitle(String title) { ((MainActivity)context).runOnUiThread(() -> { if (this.title != null) { this.title.setText(title); } }); }

    @Override
    public void setExpiration(String expiration) { ((MainActivity)context).runOnUiThread(() -> { if (this.expired != null) { this.expired.setText(container.getContext().getString(R.string.campaign_expire) + " " + expiration); } }); }

    /**
     *              IMAGE
     */
    @Override
    public void setImage(String url) { ((MainActivity)context).runOnUiThread(() -> { if ( image != null) {
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than the activity's.
        Glide.with(context.getApplicationContext()).load(url).apply(RequestOptions.centerCropTransform()).into(image);
    } }); }

    @Override
    public void setSharedTransitions(String transitionName, Context context) { ViewCompat.setTransitionName(image, transitionName); }

    @Override
    public void setupListeners(Long campaignId, String transitionName, Context context) {
        // The listener is replaced on each bind, so a tap opens the campaign of the row's current
        // position; nothing happens when the presenter has no attached view.
        container.setOnClickListener(v -> {
            if (presenter.isViewAttached()) {
                String sharedTitle = context.getResources().getString(R.string.campaign_transition_image, transitionName);
                List<String> sharedElementList = new ArrayList<>();
                sharedElementList.add(sharedTitle);
                ((MainActivity)context).replaceFragment(new EventChangeFragment(new StampsController().setCampaignId(campaignId.intValue()), "StampsController", true, false));

            }
        });
    }

    /**
     * Ignores the AlphaAnimation passed in and plays the animator set from animateEntry instead.
     */
    @Override
    public void startAnimation(AlphaAnimation blinkanimation) { animateEntry(); }

    /**
     * View.clearAnimation stops only Animation objects on container, not the ObjectAnimators
     * started by animateEntry.
     */
    @Override
    public void clearAnimation() { container.clearAnimation(); }
}
