package pl.lorranix.miasto.utils;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels with the display density, rounded
 * to the nearest pixel.
 */
public class PixelUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
