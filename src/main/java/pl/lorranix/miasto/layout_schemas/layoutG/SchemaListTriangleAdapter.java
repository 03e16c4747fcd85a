/*
 * Feeds a list of QuadraField rows to a RecyclerView. Each row inflates main_layout_schema_g_item
 * into a SchemaListQuadraHolder, and binding hands the QuadraField at that position to the
 * holder's bindResult.
 */
package pl.lorranix.miasto.layout_schemas.layoutG;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.lorranix.miasto.R;

public class SchemaListTriangleAdapter extends RecyclerView.Adapter<SchemaListQuadraHolder> {

    /**
     * The list is stored as passed, so the item count and contents follow whatever the owner of
     * the list does to it.
     */
    private List<QuadraField> quadraFieldList;

    public SchemaListTriangleAdapter(List<QuadraField> quadraFieldList) {
        this.quadraFieldList = quadraFieldList;
    }

    @Override
    public SchemaListQuadraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_schema_g_item, parent, false);
        // The parent's context is passed on, and the holder casts it to MainActivity, so the
        // RecyclerView must sit in a MainActivity.
        return new SchemaListQuadraHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(SchemaListQuadraHolder holder, int position) {
        QuadraField field = quadraFieldList.get(position);

        holder.bindResult(field);
    }

    @Override
    public int getItemCount() {
        return quadraFieldList.size();
    }

}
