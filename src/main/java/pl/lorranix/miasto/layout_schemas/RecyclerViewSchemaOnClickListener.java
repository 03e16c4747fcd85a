/*
 * Callback for a click on a list row, giving the view and its position.
 */
package pl.lorranix.miasto.layout_schemas;

import android.view.View;

public interface RecyclerViewSchemaOnClickListener {
    void onRecyclerViewItemClick(View v, int position);
}
