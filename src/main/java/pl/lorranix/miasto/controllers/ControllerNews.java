/*
 * Shows the news list: non-deleted items in the current app language, newest DATE first. Each
 * onAttach builds a fresh adapter and scroll listener and swaps out the previous ones, closing the
 * old cursor only after the new adapter is set. While scrolling, the first fully visible item is
 * expanded and the one expanded before it is collapsed; prevPosition and prevHolder track which
 * one that is. MainActivity's pin QR and number buttons hide on scroll, and the pin returns when
 * scrolling stops.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.modelholders.NewsCursorHolder;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartCursorAdapter;

@SuppressWarnings("unused")
@ContentView(value = R.layout.fragment_news, screenName = "NewsList", withEventBus = true)
public class ControllerNews extends BaseController {

    private final static String TAG = "ControllerNews";
    @BindView(R.id.listView)
    protected RecyclerView recyclerView;
    private SmartCursorAdapter<NewsCursorHolder> adapter;
    /**
     * Starts at -1, the value findFirstCompletelyVisibleItemPosition returns when no item is fully
     * visible, so nothing changes until a real position appears.
     */
    private int prevPosition = -1;
    private NewsCursorHolder prevHolder;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        SmartCursorAdapter<NewsCursorHolder> oldAdapter = adapter;
        adapter = new SmartCursorAdapter<NewsCursorHolder>(NewsCursorHolder.class, News.get(SmartDatabase.getDatabase(), News.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY DATE DESC", 1)) {

            @Override
            public void onViewDetachedFromWindow(NewsCursorHolder holder) {
                // The holder is passed through onDetach2 before the base adapter handles the
                // detach.
                super.onViewDetachedFromWindow(holder.onDetach2());
            }

        };

        recyclerView.setAdapter(adapter);
        if (oldAdapter != null) {
            oldAdapter.closeCursor();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Removing the previous listener keeps repeated attaches from stacking several listeners
        // on the same list.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides both buttons on any downward scroll, and on an upward scroll only while
                // the pin is still shown.
                if (dy > 0 || (dy < 0 && ((MainActivity) getActivity()).getPinQr().isShown())) {
                    ((MainActivity) getActivity()).getPinQr().hide();
                    ((MainActivity) getActivity()).getNumberFAB().hide();
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != prevPosition) {
                    // Example: item 2 was expanded and item 3 becomes first fully visible, so item
                    // 2 collapses, item 3 expands and prevPosition becomes 3. The holder is null
                    // when that position has no laid-out view, and then nothing is left expanded.
                    NewsCursorHolder holder = (NewsCursorHolder) recyclerView.findViewHolderForLayoutPosition(position);
                    if (prevHolder != null) {
                        prevHolder.collapse();
                    }
                    if (holder != null) {
                        holder.expand();
                    }

                    prevPosition = position;
                    prevHolder = holder;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the pin reappears when scrolling stops;
                // the number button is not shown again here.
                if (newState == 0) {
                    ((MainActivity) getActivity()).getPinQr().show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void onEvent(EventChangeSize event) {
        adapter.notifyDataSetChanged();
        // After the rows are rebound at the new size, the tracked item is collapsed. prevPosition
        // is kept, so that item expands again only after the first fully visible position changes.
        if (prevHolder != null) {
            prevHolder.collapse();
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.closeCursor();
        }
        adapter = null;
        recyclerView = null;
        super.onDestroy();
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

}
