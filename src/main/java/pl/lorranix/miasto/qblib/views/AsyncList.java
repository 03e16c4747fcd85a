/*
 * Adds nothing to RecyclerView; each constructor only passes its arguments to the matching
 * superclass constructor.
 */
package pl.lorranix.miasto.qblib.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AsyncList extends RecyclerView {

    public AsyncList(Context context) {
        super(context);
    }

    public AsyncList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
