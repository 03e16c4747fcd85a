/*
 * Turns the presenter's campaign list into RecyclerView rows: it inflates a stamp item for each
 * holder, hands binding and entry animation to the presenter, and clears a row's animation when
 * the row leaves the window.
 */
package pl.lorranix.miasto.controllers.stamps.list.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.stamps.list.StampsListPresenter;

public class StampsAdapter extends RecyclerView.Adapter<StampHolder> {
    private final StampsListPresenter presenter;
    /**
     * The activity passed in by the controller; holders cast it to MainActivity.
     */
    private Context context;


    public StampsAdapter(StampsListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public StampHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stamp_item, parent, false);
        return new StampHolder(view, context, presenter);
    }

    @Override
    public void onBindViewHolder(StampHolder holder, int position) {
        // Binding runs first because init, called during binding, sets the position the entry
        // animation uses.
        presenter.onBindStampListHolder(position, holder, context);
        presenter.setupHolderAnimation(position, holder);
    }

    @Override
    public void onViewDetachedFromWindow(StampHolder holder) {
        super.onViewDetachedFromWindow(holder);
        presenter.clearHolderAnimation(holder);
    }

    @Override
    public int getItemCount() {
        // The presenter's current list is read on each call, so replacing or clearing that list
        // changes the count on the next layout pass.
        return presenter.getCampaignssShortList().size();
    }
}
