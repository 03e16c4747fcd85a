/*
 * Wraps a pager to report swipes past its first or last page and to let callers block paging.
 * onTouchEvent tracks the down and up X positions on the edge pages and calls the listener before
 * passing each event on. When paging is disabled, both touch methods return false. setEnd can
 * force interception, and the adapter is built from pictures through setItems.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bluelinelabs.conductor.Controller;

import java.util.List;

import pl.lorranix.miasto.adapters.ItemsAdapter;
import pl.lorranix.miasto.database.models.Picture;

public class CustomViewPager extends ViewPager {
    private static final String TAG = "CustomViewPager";

    private boolean isEnd = false;
    private boolean isPagingEnabled;


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPagingEnabled = true;
    }

    /**
     * Cleared on detach, so a detached pager keeps no listener and fires no callbacks.
     */
    private OnSwipeOutListener mListener;
    /**
     * X of the last ACTION_DOWN on an edge page, compared against the lift-off X.
     */
    float mStartDragX;

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }


    @Override
    protected void onDetachedFromWindow() {
        mListener = null;

        super.onDetachedFromWindow();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isPagingEnabled) {

            // Here we must use getAction and MotionEvent.ACTION_MASK for proper
            // multitouch handling
            final int action = event.getAction();
            final float x = event.getX();
            // Edge tracking runs only with a listener and on the first or last page. With one page
            // both are true, so either direction can fire.
            if (mListener != null && (getCurrentItem() == 0 || getCurrentItem() == getAdapter().getCount() - 1)) {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mStartDragX = x;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    // On page 0, lifting at 500 after touching at 300 gives x > start and calls
                    // onSwipeOutAtStart. On the last page, a leftward drag calls onSwipeOutAtEnd.
                    // An equal X resets and hands the event to the pager.
                    case MotionEvent.ACTION_UP:
                        if (x > mStartDragX) { // left wipe
                            if (getCurrentItem() == 0)
                                mListener.onSwipeOutAtStart();
                        } else if (x < mStartDragX) {
                            if (getCurrentItem() == getAdapter().getCount() - 1)
                                mListener.onSwipeOutAtEnd();
                        } else {
                            mStartDragX = 0;
                            return super.onTouchEvent(event);
                        }
                        break;
                }
            } else {
                // Away from the edges the stored start is reset, so a stale value is not compared
                // later.
                mStartDragX = 0;
            }

            return super.onTouchEvent(event);
        }

        // Returning false leaves the event unconsumed while paging is disabled.
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isPagingEnabled) {
            // With isEnd set, the pager intercepts every touch even when the base class would not.
            return super.onInterceptTouchEvent(event) || isEnd;
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }


    public void setItems(Controller parentController, List<Picture> pictures) {
        ItemsAdapter adapter = new ItemsAdapter(parentController, pictures);
        setAdapter(adapter);
    }

    /**
     * Returns null, rather than failing a cast, when no adapter is set or it is not an
     * ItemsAdapter.
     */
    @Override
    public ItemsAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        if(adapter != null && adapter instanceof ItemsAdapter)
            adapter = (ItemsAdapter) adapter;
        else
            adapter = null;

        return (ItemsAdapter) adapter;
    }

}
