/*
 * Base holder for SmartAdapter: the constructor binds annotated views with ButterKnife, and
 * subclasses fill those views from one item and its position in bind.
 */
package pl.lorranix.miasto.qblib.views.smartlistviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import pl.lorranix.miasto.qblib.database.SmartModel;

public abstract class SmartViewHolder<E extends SmartModel> extends RecyclerView.ViewHolder {

    public SmartViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public abstract void bind(E item, int position);
}
