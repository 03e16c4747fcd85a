/*
 * Shows an SVG document as this ImageView's drawable, loaded either at inflation from the svg
 * styleable attribute or later through setSVG from a path, file or resource. Each load builds a
 * new SVG2, converts it with toDrawable and installs it. free() recycles the held SVG2 and blanks
 * the view.
 */
package pl.lorranix.miasto.qblib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.qblib.svg.SVG2;

public class SVGImageView extends ImageView
{
    private static final String TAG = "SVGImageView";

    /**
     * The last loaded document; free() recycles it and sets it back to null, and null means there
     * is nothing to recycle.
     */
    private SVG2 svg;
    private int resource = -1;

    public SVGImageView(Context context) {
        super (context);
        init(null);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super (context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A software layer makes the SVG-derived drawable always draw on a software canvas rather
        // than through hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.svg, 0, 0);
            try {
                // Index 0 is the first attribute of the svg styleable, and -1 comes back when the
                // layout does not set it.
                resource = a.getResourceId(0, -1);
                if (resource != -1) {
                    // Layout params are not set yet while inflating, so the picture keeps the
                    // document's own size.
                    svg = new SVG2(getContext(), resource);
                    setImageDrawable(svg.toDrawable(getContext()));
                }
            } finally {
                // Runs even if building the SVG throws, so the TypedArray is always returned.
                a.recycle();
            }
        }
    }

    public void setSVG(File svgFile) {
        svg = new SVG2(svgFile.getAbsolutePath());
        // Sizing reads getLayoutParams(), which is null until the view has layout params, so these
        // setters belong after inflation or addView.
        setImageDrawable(svg.setSize(getLayoutParams().width, getLayoutParams().height)
                .toDrawable(getContext()));
    }

    public void setSVG(int resource) {
        svg = new SVG2(getContext(), resource);
        setImageDrawable(svg.setSize(getLayoutParams().width, getLayoutParams().height)
                .toDrawable(getContext()));
    }

    public void setSVG(String absolutePath) {
        svg = new SVG2(absolutePath);
        setImageDrawable(svg.setSize(getLayoutParams().width, getLayoutParams().height)
                .toDrawable(getContext()));
    }

    public void free(){
        if(svg!= null){
            svg.recycle();
            svg = null;
        }
        setImageResource(android.R.color.transparent);
        setBackgroundResource(android.R.color.transparent);
    }
}
