/*
 * Clips the text view's drawing at a settable top edge so the upper part of the text is not
 * painted. Setting a new edge requests a redraw.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClipTextView extends TextView {

    private int topBoundDraw;

    public ClipTextView(Context context) {
        super(context);
    }

    public ClipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the top of the current clip moves, and clipRect intersects the clip, so text above
     * topBoundDraw is cut off.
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
     * Passing the same value again skips invalidate unless force is true.
     */
    public void setTopBoundDraw(int topBound, boolean force) {
        boolean doInvalidate = topBound != topBoundDraw;
        this.topBoundDraw = topBound;
        if(doInvalidate || force)
            invalidate();
    }


}
