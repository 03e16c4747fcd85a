/*
 * Clips its own drawing at a settable top edge so that onDraw paints nothing above it. Changing
 * that edge through setTopBoundDraw requests a redraw.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClipLinearLayout extends LinearLayout {


    private int topBoundDraw;

    public ClipLinearLayout(Context context) {
        super(context);
        // A LinearLayout without background or divider skips onDraw, where the clip is set.
        setWillNotDraw(false);
    }

    public ClipLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Keeps the canvas's current clip and moves only its top to topBoundDraw; clipRect intersects
     * the clip, so the other edges are unchanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        Rect bounds = canvas.getClipBounds();
        bounds.top = topBoundDraw;
        canvas.clipRect( bounds );
        super.onDraw(canvas);
    }

    public void setTopBoundDraw(int topBound) {
        setTopBoundDraw(topBound, false);
    }

    /**
     * Invalidates only when the edge actually changes or force is true, so setting 40 twice
     * redraws once unless forced.
     */
    public void setTopBoundDraw(int topBound, boolean force) {
        boolean doInvalidate = topBound != topBoundDraw;
        this.topBoundDraw = topBound;
        if(doInvalidate || force)
            invalidate();
    }

}
