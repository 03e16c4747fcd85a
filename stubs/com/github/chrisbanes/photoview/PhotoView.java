/*
 * Stands in for PhotoView of chrisbanes' PhotoView library (2.1.3, served only by JitPack): a plain
 * ImageView, without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
