package pl.lorranix.miasto.controllers.stamps.details.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One stamp cell of the card (layout stamps_item). The grid gives each cell its column's width;
 * the cell is as tall as it is wide, so the stamp's circle is not stretched.
 */
public class StampLinearLayout extends LinearLayout {

    public StampLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
