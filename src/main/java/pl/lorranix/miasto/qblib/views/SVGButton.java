package pl.lorranix.miasto.qblib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button drawn over SVG artwork: Tools.setDefaultSelector gives it drawables rendered from the SVG
 * files in Directories, as it does for SVGImageView.
 */
public class SVGButton extends Button
{
    public SVGButton(Context context) {
        super(context);
        init();
    }

    public SVGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // As in SVGImageView: SVG pictures are drawn on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
