/*
 * Shows the coupon list in a two-column staggered grid under Mosby view-state handling. A fresh
 * state fetches from the server. A restored state that was not retained rebuilds from the saved
 * list without a network call. Swipe-to-refresh clears the used-coupon data and the list, then
 * fetches again. Each coupon id in the Container's used map gets a CountDownTimer that removes
 * that coupon's row when it runs out. Timers and the EventBus registration start in onAttach and
 * stop in onDetach.
 */
package pl.lorranix.miasto.controllers.coupons.list;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.coupons.list.model.CouponShort;
import pl.lorranix.miasto.controllers.coupons.list.model.CouponsViewState;
import pl.lorranix.miasto.controllers.coupons.list.recyclerview.CouponsAdapter;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.utils.Container;

public class CouponsController extends MvpViewStateController<CouponsMvpView, CouponsPresenter, CouponsViewState> implements CouponsMvpView {

    /**
     * The timers are owned here. They are cancelled and cleared before each rebuild, on refresh,
     * and cancelled on detach.
     */
    private List<CountDownTimer> timers = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * These are bound in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.listView) protected RecyclerView recyclerView;
    @BindView(R.id.viewSwitcher) protected ViewSwitcher viewSwitcher;
    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;

    @Override protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        EventBus.getDefault().register(this);
        // onDetach nulls recyclerView, so it is looked up again here; without this, a reattached
        // controller would skip every adapter update.
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        setupRecyclerViewTimers();
        // The refresh order matters: stop the timers, then forget the used coupons, then empty the
        // list, then refetch. The grid is notified at once, so it stops showing rows from the
        // cleared list while the fetch is still running.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            for (CountDownTimer cdt : timers) cdt.cancel();
            timers.clear();
            Container.getContainer(getContext()).getUsedCoupons().clear();
            getPresenter().getCouponShortList().clear();
            getPresenter().setRestored(false);
            getPresenter().fetchCouponList();
            if (recyclerView != null && recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        });
    }

    @NonNull @Override public CouponsViewState createViewState() {
        return new CouponsViewState();
    }

    /**
     * A retained instance keeps its presenter and list, so nothing is done; only a state rebuilt
     * from a bundle reloads the list and redraws it.
     */
    @Override public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        if (!instanceStateRetained) {

            Container.getContainer(getContext()).checkUsedCoupons();
            getPresenter().setRestored(true);
            getPresenter().copyUsedMap(getContext());
            // The saved list replaces the presenter's, and initCouponsView then merges used
            // coupons into it without a fetch.
            getPresenter().setCouponShortList(getViewState().getCouponShortList());
            getPresenter().initCouponsView();
        }
    }

    @Override protected void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {
        Container.getContainer(getContext()).checkUsedCoupons();
        super.onSaveViewState(view, outState);
    }

    /**
     * A first-time state copies the used map before fetching, so the fetch's merge can put used
     * coupons at the front.
     */
    @Override public void onNewViewStateInstance() {
        getPresenter().copyUsedMap(getContext());
        getPresenter().setRestored(false);
        getPresenter().fetchCouponList();
    }

    @Override public void setupRecyclerView() {
        // An empty list, including one that held only null entries before initCouponsView removed
        // them, shows the placeholder.
        if (getPresenter().getCouponsListCount() == 0) {

            showPlaceholder();

        } else {

            if (recyclerView != null) {
                // Switches only when the list is not already showing, so repeated calls do not
                // flip back to the placeholder.
                if (viewSwitcher.getCurrentView() != recyclerView) {
                    viewSwitcher.showNext();
                }

                // Binding a row removes its id from the presenter's used map after the timer
                // animation. Refilling the map before a new adapter lets each used row animate
                // once more.
                getPresenter().copyUsedMap(getContext());
                // The presenter's list is handed to the view state, so a later save writes what is
                // shown now.
                getViewState().setCouponShortList(getPresenter().getCouponShortList());

                recyclerView.setAdapter(new CouponsAdapter(getPresenter(), getActivity()));
                StaggeredGridLayoutManager rcLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(rcLayoutManager);
            }
        }
    }

    @Override public void setProgressBar(boolean enabled) {
        if (enabled) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override public void showPlaceholder() {
        // The mirror of the check in setupRecyclerView: it only leaves the list, so a second call
        // is a no-op.
        if (viewSwitcher.getCurrentView() == recyclerView) {
            viewSwitcher.showNext();
        }
    }

    @Override public void disableSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override public void setupRecyclerViewTimers() {
        // Timers already running are replaced. Each timer's duration is the remaining time for
        // that coupon id as computed by the container. Ticks every 1000 ms are ignored.
        for (CountDownTimer cdt : timers) cdt.cancel();
        timers.clear();
        // Keys are coupon ids; one timer is created per used coupon.
        for (final Integer coupon_id : Container.getContainer(getContext()).getUsedCoupons().keySet()) {

            // removes the used coupon from the list once its remaining time runs out
            CountDownTimer countDownTimer = new CountDownTimer(Container.getContainer(getContext()).calculateUsedCouponDiffrence(coupon_id), 1000) {

                public void onTick(long millisUntilFinished) { }
                public void onFinish() {

                    // The row is found by id at finish time, because positions may have shifted
                    // since the timer started. If the id is absent, the adapter is not notified.
                    getActivity().runOnUiThread(() -> {
                        Iterator<CouponShort> couponShortIterator = getPresenter().getCouponShortList().iterator();
                        // pos counts the rows before the match. For ids [5, 9, 12] and a timer for
                        // 9, it ends at 1 and the row with id 9 is removed.
                        int pos = 0;
                        boolean removed = false;
                        while (couponShortIterator.hasNext()) {
                            CouponShort couponShort = couponShortIterator.next();
                            if (couponShort.getIdCoupon().equals(coupon_id)) {
                                couponShortIterator.remove();
                                removed = true;
                                break;
                            }
                            pos++;
                        }

                        if (removed && recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyItemRemoved(pos);
                            // The range change makes rows after pos bind again, so each row's init
                            // gets its new index. After removing index 1 of 3, the call is (1, 2).
                            recyclerView.getAdapter().notifyItemRangeChanged(pos, getPresenter().getCouponsListCount());
                        }
                    });
                }
            }.start();
            timers.add(countDownTimer);
        }
    }

    /**
     * Accepts EventChangeSize posts and does nothing with them. It is also the onEvent method that
     * EventBus 2 needs to find for register in onAttach to succeed.
     */
    public void onEvent(EventChangeSize event) {
    }

    @Override protected void onDetach(@NonNull View view) {
        EventBus.getDefault().unregister(this);

        // The list is not cleared here; setupRecyclerViewTimers clears it before adding new
        // timers.
        for (CountDownTimer cdt : timers) cdt.cancel();

        // This is why onAttach looks the RecyclerView up again.
        recyclerView = null;
        super.onDetach(view);
    }

    @NonNull @Override public CouponsPresenter createPresenter() {
        // Both start empty; copyUsedMap fills the map and a fetch or restore fills the list.
        return new CouponsPresenter(new ArrayList<>(), new HashMap<>());
    }

    @Override public Context getContext() {
        // Returns the application context, which is what Container lookups and toasts receive
        // through this view.
        return getApplicationContext();
    }

    @Override public void makeToast(String msg) {
        // The toast is posted to the UI thread, so presenter callbacks can call it from any
        // thread.
        getActivity().runOnUiThread(() -> Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    @NonNull @Override protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_promotions, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override protected void onDestroyView(@NonNull View view) {
        unbinder.unbind();
        super.onDestroyView(view);
    }
}
