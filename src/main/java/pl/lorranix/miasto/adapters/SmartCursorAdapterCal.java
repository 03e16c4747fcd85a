/*
 * Inflates the row layout named by the ContentView annotation on holder class T, and holds a
 * SmartCursor that closeCursor closes. getView ignores its position argument and binds no cursor
 * data; it only returns the inflated view.
 */
package pl.lorranix.miasto.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.utils.LibUtils;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;

public class SmartCursorAdapterCal<T extends SmartViewCursorHolder> {
    private static final String TAG = "SmartCursorAdapterCal";
    private Class<T> clazz;
    private SmartCursor smartCursor;

    public SmartCursorAdapterCal(Class<T> clazz, SmartCursor smartCursor) {
        this.clazz = clazz;
        this.smartCursor = smartCursor;
    }

    public View getView(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A missing annotation or a value of -1 ends in the RuntimeException below instead of an
        // inflation error.
        ContentView annotation = LibUtils.getLayoutRes(clazz);

        if (annotation == null || annotation.value() == -1) {
            throw new RuntimeException("Set ContentView with value!");
        }

        // The parent supplies layout params, but the view is not attached to it.
        return inflater.inflate(annotation.value(), parent, false);
    }

    public void closeCursor() {
        smartCursor.closeCursor();
    }
}
