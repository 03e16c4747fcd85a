/*
 * A ViewPager that catches IllegalArgumentException thrown by its base touch handling, prints the
 * stack trace and carries on.
 */
package pl.lorranix.miasto.controllers.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryZoomFixedViewPager extends ViewPager {
    public GalleryZoomFixedViewPager(Context context) {
        super(context);
    }

    public GalleryZoomFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the base method throws, false is returned, so the event is reported as not handled.
        boolean status = false;
        try {
            status = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return status;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception uses the same guard: a throw yields false, which leaves the event to the
        // child page.
        boolean status = false;
        try {
            status = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return status;
    }
}
