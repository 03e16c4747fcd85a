package pl.lorranix.miasto.views;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

/**
 * Grid of menu tiles in the menu layouts.
 */
public class DynamicGridLayout extends GridLayout {

    public DynamicGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
