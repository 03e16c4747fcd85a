/*
 * Feeds a RecyclerView with SingleField rows through SchemaListHolderAB. The constructor flag
 * picks the a or b row layout for the whole list, and rows fade in over 500 ms only when their
 * position is beyond any shown before.
 */
package pl.lorranix.miasto.layout_schemas;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.List;

import pl.lorranix.miasto.R;

public class SchemaListAdapterAB extends RecyclerView.Adapter<SchemaListHolderAB> {

    private List<SingleField> singleFieldsList;
    /**
     * Starts at -1 so that the first bind, at position 0, counts as new and fades in.
     */
    private int lastPosition = -1;
    private boolean schemaSwitch;

    public SchemaListAdapterAB(List<SingleField> singleFieldsList, boolean schemaSwitch) {
        super();
        this.singleFieldsList = singleFieldsList;
        this.schemaSwitch = schemaSwitch;
    }

    @Override
    public SchemaListHolderAB onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // true inflates the a layout and false the b layout; the holder binds the same view ids in
        // either case, so both layouts must provide them.
        if (schemaSwitch) {
            view = layoutInflater.inflate(R.layout.main_layout_schema_a_item, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.main_layout_schema_b_item, parent, false);
        }
        return new SchemaListHolderAB(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(SchemaListHolderAB holder, int position) {
        SingleField field = singleFieldsList.get(position);
        holder.bindResult(field);
        // Only rising positions animate: binding 0, 1, 2 fades each in, but rebinding 1 after
        // scrolling back does nothing, since 1 is not above 2.
        if (position > lastPosition) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            // Keeps the view at full opacity after the animation ends instead of returning to its
            // state before the animation.
            animation.setFillAfter(true);
            holder.linearLayout.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(SchemaListHolderAB holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any unfinished fade when the row scrolls off, before the holder is reused.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return singleFieldsList.size();
    }
}
