/*
 * Adds no behaviour to AppCompatSpinner; its one constructor takes the context and attributes a
 * layout inflater passes.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * Month picker of the calendar screen.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
