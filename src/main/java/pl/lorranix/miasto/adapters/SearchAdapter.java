/*
 * RecyclerView adapter for search results. Each row is built by a SearchHolder that receives the
 * context and the searched phrase, and binding hands it the SearchItem at that position. Rows fade
 * in the first time a position is bound.
 */
package pl.lorranix.miasto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.modelholders.SearchHolder;
import pl.lorranix.miasto.models.SearchItem;

public class SearchAdapter extends RecyclerView.Adapter<SearchHolder> {
    private List<SearchItem> searchItemList;
    private String searchedPhrase;
    /**
     * Highest position that has already animated; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public SearchAdapter(List<SearchItem> months, String searchedPhrase) {
        this.searchItemList = months;
        this.searchedPhrase = searchedPhrase;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fragment_search_item, parent, false);

        return new SearchHolder(view, parent.getContext(), searchedPhrase);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        SearchItem singleField = searchItemList.get(position);
        holder.bindResult(singleField);

        // Example: after positions 0 to 5 are shown, lastPosition is 5, so rebinding 3 while
        // scrolling back skips the fade while binding 6 plays it.
        if (position > lastPosition) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            // Keeps the row at full opacity after the 500 ms fade ends.
            anim.setFillAfter(true);
            holder.linearLayout.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(SearchHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
        // Asks the holder to clear its animation once it leaves the window.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return searchItemList.size();
    }
}
