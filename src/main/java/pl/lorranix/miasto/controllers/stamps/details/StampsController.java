/*
 * Shows a stamp card for one campaign: a banner, a description, a grid of stamps and a bottom
 * button. The presenter drives the screen through StampsMvpView. Most of those methods post their
 * work with runOnUiThread so they can be called from any thread, and each needs the controller to
 * still have an activity. EventBus events for an added stamp, an entered code and the collected
 * dialog closing are forwarded to the presenter. Stamp data is fetched both for a new view state
 * and for a restored one.
 */
package pl.lorranix.miasto.controllers.stamps.details;

import android.app.DialogFragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.stamps.details.dialog.CollectedDialog;
import pl.lorranix.miasto.controllers.stamps.details.event.AddedCodeStampEvent;
import pl.lorranix.miasto.controllers.stamps.details.event.AddedStampEvent;
import pl.lorranix.miasto.controllers.stamps.details.event.CollectedDialogExitEvent;
import pl.lorranix.miasto.controllers.stamps.details.model.Stamp;
import pl.lorranix.miasto.controllers.stamps.details.model.StampBuilder;
import pl.lorranix.miasto.controllers.stamps.details.model.StampViewState;
import pl.lorranix.miasto.utils.Tools;

public class StampsController extends MvpViewStateController<StampsMvpView, StampsPresenter, StampViewState> implements StampsMvpView {
    @BindView(R.id.stamps_banner)
    protected ImageView stampBanner;
    @BindView(R.id.stamps_text)
    protected TextView stampText;
    @BindView(R.id.stamps_color_container)
    protected LinearLayout containerColor;
    @BindView(R.id.stamps_color_container1)
    protected LinearLayout containerColor1;
    @BindView(R.id.coupon_text_discover)
    protected AppCompatButton discover;

    @BindView(R.id.stamps_grid)
    protected GridLayout gridLayout;

    /**
     * This value is passed to the presenter in createPresenter, so setCampaignId has to run before
     * the presenter is created.
     */
    private Integer campaignId;

    public static StampsController newInstance(Integer id) {
        return new StampsController();
    }

    public StampsController setCampaignId(Integer id) {
        campaignId = id;
        return this;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Registered here and unregistered in onDetach, so the onEvent handlers only fire while
        // the controller is attached.
        EventBus.getDefault().register(this);
        Tools.changeFont(Tools.textStyles.regular, stampText);
        Tools.changeFont(Tools.textStyles.bold, discover);
        Tools.setDefaultTextViewColor(getApplicationContext(), stampText);
        containerColor.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.kolor2));
        containerColor1.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.kolor2));
        // Initial button colours. initBottomBtn swaps the text and background colours when the
        // button is reconfigured.
        discover.setTextColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.primaryColor));
        discover.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.alternativeColor));
    }

    @NonNull
    @Override
    public StampViewState createViewState() {
        return new StampViewState();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        // Both lifecycle paths fetch, so a restored screen still reloads its stamp data instead of
        // relying on what the view state held.
        presenter.fetchStampData(getContext());
    }

    @Override
    public void onNewViewStateInstance() {
        getPresenter().fetchStampData(getContext());
    }

    @Override
    public void initBottomBtn() {
        getActivity().runOnUiThread(() -> {
            discover.setTextColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.alternativeColor));
            discover.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.primaryColor));
            discover.setText("DODAJ");
            // Slides the button in from the bottom and makes it visible. Tapping it asks the
            // presenter to scan for a stamp.
            Animation bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.alide_from_bottom);
            discover.startAnimation(bottomUp);
            discover.setVisibility(View.VISIBLE);
            discover.setOnClickListener(v -> presenter.scanStamp());
        });
    }

    @Override
    public void setBanner(String url, String text) {
        getActivity().runOnUiThread(() -> {
            // The runnable runs later, so it skips the work when the banner field is not bound at
            // that time.
            if (stampBanner != null) {
                // The banner's transition name is the text, so a shared-element transition matches
                // on that same string.
                ViewCompat.setTransitionName(stampBanner, text);
                Glide.with(getApplicationContext()).load(url).apply(RequestOptions.centerCropTransform()).into(stampBanner);
            }
        });
    }

    @Override
    public void setDescription(String text) {
        getActivity().runOnUiThread(() -> {
            if (stampText != null)
                stampText.setText(text);
        });
    }

    public void onEvent(AddedStampEvent event) {
        // EventBus calls this onEvent on the posting thread, and addStamp gets the activity as its
        // context.
        Log.e("BeaconScanner", "Found beacon event");
        getPresenter().addStamp(getActivity());
    }

    public void onEvent(CollectedDialogExitEvent event) {
        // The coupon screen is opened on the UI thread because this event can be posted from
        // another thread.
        getActivity().runOnUiThread(() -> presenter.openGrantedCoupons(getActivity()));
    }

    public void onEvent(AddedCodeStampEvent event) {
        getPresenter().enterNumber(getApplicationContext(), event.getCode());
    }

    @Override
    public Integer getNumber() {
        return null;
    }

    @Override
    public Context getContext() {
        // Hands the presenter the host activity instead of the application context.
        return getActivity();
    }

    @Override
    public void addStamps(List<Stamp> stamps) {
        getActivity().runOnUiThread(() -> {
            // Clearing first means each call rebuilds the grid rather than appending to it.
            gridLayout.removeAllViews();
            // Iterates a copy taken when the runnable runs, so the loop does not see later changes
            // to the caller's list.
            for (Stamp item : new ArrayList<>(stamps)) {
                gridLayout.addView(item.getContainer());
                item.initImage(getContext());
            }
            // pad the grid to five cells with invisible placeholder stamps
            if (stamps.size() < 5) {
                // The bound is rechecked on each pass against stamps.size(). With 3 stamps it adds
                // 2 placeholders at positions 1 and 2; with 5 or more it adds none.
                for (int i = 0; i < 5 - stamps.size(); i++) {
                    Stamp stamp = new StampBuilder()
                            .setContext(getContext())
                            .setType(2).setStampUrl("").setPosition(i + 1).createStamp();
                    stamp.initImage(getContext());
                    // INVISIBLE keeps the cell's space in the grid, unlike GONE.
                    stamp.getContainer().setVisibility(View.INVISIBLE);
                    gridLayout.addView(stamp.getContainer());
                }
            }
        });
    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        // Shown through the activity's framework fragment manager, which matches
        // android.app.DialogFragment.
        getActivity().runOnUiThread(() -> dialog.show(getActivity().getFragmentManager(), tag));
    }

    @Override
    public void clearView() {
        getActivity().runOnUiThread(() -> gridLayout.removeAllViews());
    }

    @Override
    public void setBottomBtnText(String text) {
        getActivity().runOnUiThread(() -> {
            if (discover != null) {
                discover.setText(text);
                // With the listener removed, the button no longer starts a scan. The collected
                // dialog is shown right after the label changes.
                discover.setOnClickListener(null);
                CollectedDialog dialog = CollectedDialog.newInstance();
                dialog.show(getActivity().getFragmentManager(), "CollectedDialog");
            }
        });
    }

    @Override
    public void makeToast(String text) {
        getActivity().runOnUiThread(() -> Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void backController() {
        // Leaving the screen goes through the activity's back handling rather than popping the
        // controller directly.
        getActivity().onBackPressed();
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_stamps, container, false);
        // The fields are bound here, before onAttach styles them.
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public StampsPresenter createPresenter() {
        return new StampsPresenter(campaignId, new ArrayList<>());
    }

    @Override
    protected void onDetach(@NonNull View view) {
        EventBus.getDefault().unregister(this);
        super.onDetach(view);
    }

}
