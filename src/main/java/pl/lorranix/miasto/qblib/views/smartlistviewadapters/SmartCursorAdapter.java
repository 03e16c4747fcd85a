/*
 * RecyclerView adapter that reads rows from a single SmartCursor instead of a list. The item count
 * comes from the cursor, and each bind moves the cursor to the position before the holder reads
 * it. Detach events reach the holder's onDetach hook, and holders are built from the ContentView
 * layout of the holder class.
 */
package pl.lorranix.miasto.qblib.views.smartlistviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.utils.LibUtils;

public class SmartCursorAdapter<T extends SmartViewCursorHolder> extends RecyclerView.Adapter<T> {

    private Class<T> clazz;
    /**
     * One cursor is shared by every holder and its row changes on each bind, so holders must read
     * their values inside bind rather than keep the cursor for later.
     */
    private SmartCursor smartCursor;

    public SmartCursorAdapter(Class<T> clazz, SmartCursor smartCursor) {
        this.clazz = clazz;
        this.smartCursor = smartCursor;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getView(parent, viewType);
        T vh = (T) LibUtils.createInstanceOf(clazz, v);
        return vh;
    }

    public View getView(ViewGroup parent, int viewType) {
        ContentView contentViewAnnotation = LibUtils.getLayoutRes(clazz);
        if (contentViewAnnotation == null || contentViewAnnotation.value() == -1)
            throw new RuntimeException("Set ContentView with value!");
        return LayoutInflater.from(parent.getContext()).inflate(contentViewAnnotation.value(), parent, false);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        //move the cursor to the row before the holder reads from it
        smartCursor.moveTo(position);
        holder.bind(smartCursor);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        holder.onDetach();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return smartCursor.getCount();
    }

    /**
     * Closes the cursor that getItemCount and onBindViewHolder read from, so this belongs after
     * the list stops showing this adapter.
     */
    public void closeCursor() {
        smartCursor.closeCursor();
    }
}
