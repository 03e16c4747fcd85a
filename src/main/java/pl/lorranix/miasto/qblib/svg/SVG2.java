/*
 * Wraps an androidsvg document and turns it into a vector PictureDrawable or a rasterised
 * BitmapDrawable. setColor and setSize store settings that take effect at the next conversion, and
 * -1 marks width, height and color as unset. The last rasterised drawable is held weakly, so
 * getBitmapDrawable can reuse it until it is garbage-collected.
 */
package pl.lorranix.miasto.qblib.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVGParseException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class SVG2
{
    private com.caverock.androidsvg.SVG svg;
    /**
     * A weak reference, so the cached bitmap can be collected; getBitmapDrawable then renders a
     * new one.
     */
    private WeakReference<BitmapDrawable> drawable;

    private int width = -1;
    private int height = -1;
    private int color = -1;

    private boolean wasColorChange;
    private boolean wasResize;

    public SVG2(Context context, int resource)
    {
        try {
            svg = com.caverock.androidsvg.SVG.getFromResource(context, resource);
            // The catch below does not catch this RuntimeException, so it reaches the caller; a
            // parse failure instead leaves svg null.
            if (svg.getDocumentWidth() == -1)
                throw new RuntimeException("SVG invalid");
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
    }

    public SVG2(String fileName)
    {
        try {
            svg = com.caverock.androidsvg.SVG.getFromInputStream(new FileInputStream(fileName));
            if (svg.getDocumentWidth() == -1)
                throw new RuntimeException("SVG invalid");
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Drawable getBitmapDrawable(Context context)
    {
        BitmapDrawable result = drawable == null ? null : drawable.get();
        // Renders again when nothing is cached or after any setSize call; wasResize is never
        // reset, so every later call renders again.
        if (svg != null && (result == null || wasResize))
            result = toBitmapDrawable(context);
        if (result != null && wasColorChange)
            result.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return result;
    }

    public Drawable toDrawable(Context context)
    {
        if (svg == null)
            return null;

        // Once a colour has been set, the bitmap path is used, where the colour tints the image.
        if (wasColorChange)
            return getBitmapDrawable(context);

        if (width != -1)
            svg.setDocumentWidth(width);

        if (height != -1)
            svg.setDocumentHeight(height);

        // A fixed render size needs both width and height; with only one set, the document's own
        // size is used with that one dimension changed.
        return (width != -1 && height != -1) ?
                new PictureDrawable(svg.renderToPicture(width, height)) :
                new PictureDrawable(svg.renderToPicture());
    }

    private BitmapDrawable toBitmapDrawable(Context context)
    {
        if (width != -1)
            svg.setDocumentWidth(width);

        if (height != -1)
            svg.setDocumentHeight(height);

        Bitmap bitmap;

        // A document without a positive size still gets a 1x1 bitmap, since createBitmap rejects
        // zero sizes.
        if (svg.getDocumentWidth() <= 0 || svg.getDocumentHeight() <= 0)
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        else
            bitmap = Bitmap.createBitmap((int) svg.getDocumentWidth(),
                    (int) svg.getDocumentHeight(),
                    Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        svg.renderToCanvas(canvas);
        BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
        drawable = new WeakReference<>(result);
        return result;
    }

    /**
     * Recycles only the cached bitmap, and only if it is still reachable; a drawable already
     * handed out must not be drawn after this.
     */
    public void recycle()
    {
        if (drawable != null && drawable.get() != null && drawable.get().getBitmap() != null)
            drawable.get().getBitmap().recycle();
    }

    public int getColor()
    {
        return color;
    }

    public SVG2 setColor(int color)
    {
        this.color = color;
        this.wasColorChange = true;
        return this;
    }

    /**
     * The sizes are written into the document at the next conversion, so they also apply to every
     * later conversion.
     */
    public SVG2 setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.wasResize = true;
        return this;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
