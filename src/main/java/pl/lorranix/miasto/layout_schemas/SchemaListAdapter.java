/*
 * Supplies a RecyclerView with one row per SingleField. The constructor flag picks one of two row
 * layouts for the whole list, and each row fades in the first time it appears beyond what was
 * already shown. Binding itself is delegated to SchemaListHolder.bindResult.
 */
package pl.lorranix.miasto.layout_schemas;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.List;

import pl.lorranix.miasto.R;

public class SchemaListAdapter extends RecyclerView.Adapter<SchemaListHolder> {

    private List<SingleField> singleFieldsList;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private boolean schemaSwitch;

    public SchemaListAdapter(List<SingleField> singleFieldsList, boolean schemaSwitch) {
        super();
        this.singleFieldsList = singleFieldsList;
        this.schemaSwitch = schemaSwitch;
    }

    @Override
    public SchemaListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // The flag is fixed per adapter, so every row uses the same layout; the holder binds the
        // same ids whichever layout is inflated.
        if(schemaSwitch) {
            view = layoutInflater.inflate(R.layout.main_layout_schema_h_item, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.main_layout_schema_i_item, parent, false);
        }
        return new SchemaListHolder(view,parent.getContext());
    }

    @Override
    public void onBindViewHolder(SchemaListHolder holder, int position) {
        SingleField field = singleFieldsList.get(position);
        holder.bindResult(field);
        // Example: after binding 0 to 5, lastPosition is 5, so scrolling back to 3 shows no fade,
        // while a first bind of 6 fades in and raises it to 6.
        if (position > lastPosition){
            AlphaAnimation animation = new AlphaAnimation(0,1);
            animation.setDuration(500);
            animation.setFillAfter(true);
            holder.linearLayout.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(SchemaListHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops a running fade on a row that leaves the screen, so a recycled holder does not
        // carry it into its next position.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return singleFieldsList.size();
    }
}
