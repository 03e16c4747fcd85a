/*
 * Shows two cursors as one RecyclerView list: all exhibit rows first, then all tour rows. A
 * position below the exhibit count maps to the exhibit cursor at that position and view type 0,
 * which is shown by an ExhibitHolder given the adapter's id. Any other position maps to the tour
 * cursor at the position minus the exhibit count and view type 1, shown by a TourHolder. Both row
 * types use the same layout, and closeCursor closes both cursors.
 */
package pl.lorranix.miasto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.modelholders.ExhibitHolder;
import pl.lorranix.miasto.modelholders.TourHolder;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;

public class NestedToursAdapter extends RecyclerView.Adapter<SmartViewCursorHolder> {
    private SmartCursor toursCursor, exhibitsCursor;
    private Long id;

    public NestedToursAdapter(SmartCursor toursCursor, SmartCursor exhibitsCursor, Long id_) {
        this.toursCursor = toursCursor;
        this.exhibitsCursor = exhibitsCursor;
        this.id = id_;
    }

    @Override
    public SmartViewCursorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Stays null for any view type other than 0 or 1, but getItemViewType returns only those
        // two.
        SmartViewCursorHolder holder = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.exhibition_more_item, parent, false);
                holder = new ExhibitHolder(view, id);
                break;
            case 1:
                view = inflater.inflate(R.layout.exhibition_more_item, parent, false);
                holder = new TourHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 exhibits and 2 tours, positions 0 to 2 are type 0 and positions 3 and 4
        // are type 1.
        return position < exhibitsCursor.getCount() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(SmartViewCursorHolder holder, int position) {
        if (position < exhibitsCursor.getCount()) {
            exhibitsCursor.moveTo(position);
            holder.bind(exhibitsCursor);
        } else {
            // Continuing the example, position 4 moves the tour cursor to row 1.
            toursCursor.moveTo(position - exhibitsCursor.getCount());
            holder.bind(toursCursor);
        }
    }

    @Override
    public int getItemCount() {
        return exhibitsCursor.getCount() + toursCursor.getCount();
    }

    @Override
    public void onViewDetachedFromWindow(SmartViewCursorHolder holder) {
        // The holder's onDetach runs before the base class handling.
        holder.onDetach();
        super.onViewDetachedFromWindow(holder);
    }

    public void closeCursor() {
        exhibitsCursor.closeCursor();
        toursCursor.closeCursor();
    }
}
