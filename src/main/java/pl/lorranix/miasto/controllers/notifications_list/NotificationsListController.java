/*
 * Screen holding the notifications list. On attach it registers for EventBus events, has the
 * presenter set up the RecyclerView and then load the notifications. On detach it unregisters. An
 * EventChangeSize event rebuilds the adapter so that the rows are recreated.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.conductor.MvpController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.events.EventChangeSize;

public class NotificationsListController extends MvpController<NotificationsListMvpView, NotificationsListPresenter> implements NotificationsListMvpView {
    @BindView(R.id.notifications_list_recycler_view)
    protected RecyclerView recyclerView;

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        EventBus.getDefault().register(this);
        // The adapter is set up before the data is loaded. The adapter reads its item count from
        // the presenter's list.
        presenter.setRecycler();
        presenter.initData();
    }

    @Override
    protected void onDetach(@NonNull View view) {
        // Unregistering before super.onDetach stops EventChangeSize from reaching a detached
        // controller.
        EventBus.getDefault().unregister(this);
        super.onDetach(view);
    }

    @Override
    public void notifyDataHasChanged() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setupRecyclerView() {
        recyclerView.setAdapter(new NotificationsListAdapter(getPresenter(), getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.notifications_list_controller, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onEvent(EventChangeSize event){
        // A fresh adapter creates new holders, and their constructors reapply text sizes and
        // colours.
        setupRecyclerView();
    }

    @NonNull
    @Override
    public NotificationsListPresenter createPresenter() {
        // The presenter fills this empty list in place on each initData.
        return new NotificationsListPresenter(new ArrayList<>());
    }

}
