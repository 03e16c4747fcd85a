package pl.lorranix.miasto.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FragmentUtils {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * Page transformer that shrinks and fades the pages moving off screen: a page half way out is
     * drawn at 92.5% of its size, and one fully out at 85% and half opacity.
     */
    public static ViewPager.PageTransformer ZoomTransformer() {
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1 || position > 1) {
                    page.setAlpha(0f);
                } else {
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float verticalMargin = page.getHeight() * (1 - scaleFactor) / 2;
                    float horizontalMargin = page.getWidth() * (1 - scaleFactor) / 2;
                    // Pulls the shrunk page back toward the centre so no gap opens between pages.
                    page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                }
            }
        };
    }
}
