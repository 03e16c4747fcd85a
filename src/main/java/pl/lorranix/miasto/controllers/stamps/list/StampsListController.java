/*
 * Hosts the stamp campaign list screen: it inflates a layout holding a RecyclerView, progress bar,
 * ViewSwitcher and SwipeRefreshLayout, creates the presenter and view state, and carries out the
 * view calls the presenter makes. On a fresh instance it asks the presenter to fetch from the
 * network. On a restore where the instance was not retained, it hands the list saved in the view
 * state to the presenter and redraws without fetching. Pull-to-refresh empties the current list
 * and fetches again. setupRecyclerView stores the presenter's list reference in the view state, so
 * both point at the same list until a fetch replaces it.
 */
package pl.lorranix.miasto.controllers.stamps.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.conductor.Router;
import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.controllers.stamps.list.model.StampsListViewState;
import pl.lorranix.miasto.controllers.stamps.list.recyclerview.StampsAdapter;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.utils.Container;

public class StampsListController extends MvpViewStateController<StampsListMvpView, StampsListPresenter, StampsListViewState> implements StampsListMvpView {
    /**
     * Bound in onCreateView; recyclerView is also looked up again in onAttach and set to null in
     * onDetach, so view methods check it before use.
     */
    @BindView(R.id.listView)                protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)             protected ProgressBar progressBar;
    @BindView(R.id.viewSwitcher)            protected ViewSwitcher viewSwitcher;
    @BindView(R.id.swipeRefreshLayout)      protected SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The view is inflated without attaching it to container; the returned view is attached by
        // the framework.
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     *              LIFECYCLE
     */
    @Override @NonNull
    public StampsListPresenter createPresenter() {
        // Starting with an empty list rather than null lets getItemCount and setupRecyclerView
        // read a size of 0 before any fetch has finished.
        return new StampsListPresenter(new ArrayList<>());
    }

    @NonNull
    @Override
    public StampsListViewState createViewState() {
        return new StampsListViewState();
    }

    /**
     * When the controller instance survived, the presenter still holds its list, so nothing is
     * reloaded; otherwise the saved list goes to the presenter and initCampaignView draws it with
     * no network call.
     */
    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        if (instanceStateRetained) {
            // Nothing to do, the instance state was retained
        } else {
            Container.getContainer(this.getContext()).checkUsedCoupons();
            getPresenter().setRestored(true);
            getPresenter().setCampaignssShortList(getViewState().getCampaignssShortList());
            getPresenter().initCampaignView();
        }
    }

    @Override
    protected void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {
        Container.getContainer(this.getContext()).checkUsedCoupons();
        super.onSaveViewState(view, outState);
    }

    /**
     * First showing with no saved state: the data is marked as not restored and the fetch starts;
     * its callback later calls initCampaignView.
     */
    @Override
    public void onNewViewStateInstance() {
        getPresenter().setRestored(false);
        getPresenter().fetchStampData();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Paired with unregister in onDetach, so events arrive only while the view is attached.
        EventBus.getDefault().register(this);
        // onDetach sets this field to null, so it is looked up again here; without it,
        // setupRecyclerView would skip its work after a re-attach.
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        // Pull-to-refresh clears the existing list in place, which also empties the view state's
        // reference to the same list, then marks the data as not restored and fetches again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Container.getContainer(this.getContext()).getUsedCoupons().clear();
            if (getPresenter().getCampaignssShortList() == null) {
                getPresenter().setCampaignssShortList(new ArrayList<>());
            } else {
                getPresenter().getCampaignssShortList().clear();
            }
            getPresenter().setRestored(false);
            getPresenter().fetchStampData();

            // The list is already empty here, so notifying redraws with zero rows while the fetch
            // runs, because the adapter's count reads the presenter's list.
            if(recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     *              VIEW
     */
    @Override
    public void setupRecyclerView() {
        // An empty list shows the placeholder; initCampaignView calls this method only for a
        // non-null list.
        if(getPresenter().getCampaignssShortList().size() == 0) {
            showPlaceholder();
        } else {
            if (recyclerView != null) {
                // showNext advances the switcher, so it is guarded to run only when the list is
                // not the child on screen.
                if (viewSwitcher.getCurrentView() != recyclerView) {
                    viewSwitcher.showNext();
                }
                // Keeps the displayed list in the view state so that it is what gets serialized on
                // save.
                this.getViewState().setCampaignssShortList(getPresenter().getCampaignssShortList());
                // A new adapter is built on each call; it reads rows from the presenter's list,
                // not from a copy.
                recyclerView.setAdapter(new StampsAdapter(getPresenter(), getActivity()));
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        }
    }

    @Override
    public void setProgressBar(boolean value) {
        if(value) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     *              EVENT BUS
     */
    public void onEvent(EventChangeSize event) { }

    /**
     *              HELPERS
     */
    @Override
    public void disableSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showPlaceholder() {
        // The switcher advances only while the list is showing, so repeated calls leave the
        // placeholder up instead of switching back.
        if (viewSwitcher.getCurrentView() == recyclerView) {
            viewSwitcher.showNext();
        }
    }

    @Override
    public Context getContext() { return getApplicationContext(); }

    @Override
    public void makeToast(String text) { getActivity().runOnUiThread(() -> Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show()); }

    @Override
    public Router getRouterMain() {
        // The cast requires the host activity to be a MainActivity.
        return ((MainActivity)getActivity()).getMainRouter();
    }

    @Override
    protected void onDetach(@NonNull View view) {
        // Unregisters before calling super and drops the list view reference; onAttach looks it up
        // again.
        EventBus.getDefault().unregister(this);
        recyclerView = null;
        super.onDetach(view);
    }
}
