/*
 * RecyclerView adapter over an in-memory list of SmartModel items, with the holder type passed as
 * a Class. onCreateViewHolder inflates the layout named by the holder class's ContentView
 * annotation and builds the holder reflectively from that view. onBindViewHolder then hands the
 * holder the item and its position.
 */
package pl.lorranix.miasto.qblib.views.smartlistviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartModel;
import pl.lorranix.miasto.qblib.utils.LibUtils;

public class SmartAdapter<E extends SmartModel, T extends SmartViewHolder<E>> extends RecyclerView.Adapter<T> {

    private Class<T> clazz;
    /**
     * Held by reference, not copied, so later changes to the caller's list change getItemCount and
     * binding.
     */
    private List<E> itemList;

    public SmartAdapter(Class<T> clazz, List<E> itemList) {
        this.clazz = clazz;
        this.itemList = itemList;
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
        // attachToRoot is false because RecyclerView attaches holder views itself; parent is still
        // passed so the layout root's params are resolved against it.
        return LayoutInflater.from(parent.getContext()).inflate(contentViewAnnotation.value(), parent, false);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.bind(itemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

}
