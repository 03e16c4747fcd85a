/*
 * Base holder for SmartCursorAdapter: the constructor binds annotated views with ButterKnife,
 * subclasses read the current cursor row in bind, and onDetach is an empty hook.
 */
package pl.lorranix.miasto.qblib.views.smartlistviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import pl.lorranix.miasto.qblib.database.SmartCursor;

public abstract class SmartViewCursorHolder extends RecyclerView.ViewHolder {

    public SmartViewCursorHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public abstract void bind(SmartCursor smartCursor);

    public void onDetach() {
    }
}
