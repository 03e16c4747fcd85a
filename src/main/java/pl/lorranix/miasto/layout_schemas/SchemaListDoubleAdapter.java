/*
 * Supplies a RecyclerView with one two-cell row per DoubleField. Every row is inflated from the
 * same layout and filled by SchemaListDoubleHolder.bindResult, and unlike the single-column
 * adapters this one adds no fade animation.
 */
package pl.lorranix.miasto.layout_schemas;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.lorranix.miasto.R;

public class SchemaListDoubleAdapter extends RecyclerView.Adapter<SchemaListDoubleHolder> {

    private List<DoubleField> doubleFieldList;

    public SchemaListDoubleAdapter(List<DoubleField> doubleFieldList) {
        super();
        this.doubleFieldList = doubleFieldList;
    }

    @Override
    public SchemaListDoubleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain all seven ids the holder binds, or binding fails when the holder
        // is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_schema_d_item, parent, false);
        return new SchemaListDoubleHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(SchemaListDoubleHolder holder, int position) {
        DoubleField field = doubleFieldList.get(position);
        holder.bindResult(field);
    }


    @Override
    public int getItemCount() {
        return doubleFieldList.size();
    }
}
