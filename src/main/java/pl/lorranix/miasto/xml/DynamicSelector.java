/*
 * Builds a StateListDrawable that swaps between a pressed image and a default image with a 500 ms
 * fade. The first constructor takes ready drawables and maps pressed and hovered to
 * pressedDrawable. The file constructors render SVG files to bitmaps through SVG2 and map pressed
 * and focused to the pressed image. The last constructor sizes the SVGs first. In every
 * constructor, anything else falls to the default image.
 */
package pl.lorranix.miasto.xml;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import pl.lorranix.miasto.qblib.svg.SVG2;

public class DynamicSelector extends StateListDrawable {

    private static final String TAG="PressedEffectStateList";

    public DynamicSelector(Drawable defaultDrawable, Drawable pressedDrawable) {
        int duration = 500;
        setExitFadeDuration(duration);
        setEnterFadeDuration(duration);
        addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        addState(new int[] { android.R.attr.state_hovered }, pressedDrawable);

        // The empty state set matches every state. StateListDrawable uses the first matching entry
        // in insertion order, so this catch-all must come last or it would shadow the pressed and
        // hovered entries.
        addState(new int[] { }, defaultDrawable);
    }

    public DynamicSelector(Context context, @Nullable File defaultFile, @Nullable File pressedFile){
        try {

            // A null file skips its states. For the same first-match reason, the pressed entries
            // are added before the default. If both files are null, the drawable has no states.
            if(pressedFile != null){
                SVG2 mainSVG = new SVG2(pressedFile.getAbsolutePath());
                WeakReference<Drawable> convertedSVGpressed = new WeakReference<>(mainSVG.getBitmapDrawable(context));
                addState(new int[] {android.R.attr.state_pressed}, convertedSVGpressed.get());
                addState(new int[] {android.R.attr.state_focused}, convertedSVGpressed.get());
            }

            if(defaultFile != null){
                SVG2 mainSVG = new SVG2(defaultFile.getAbsolutePath());
                WeakReference<Drawable> convertedSVGdefault = new WeakReference<>(mainSVG.getBitmapDrawable(context));
                addState(new int[] {}, convertedSVGdefault.get());
            }

            int duration = 500;
            setEnterFadeDuration(duration);
            setExitFadeDuration(duration);
        }catch (OutOfMemoryError e){
            Log.e(TAG, "LOW MEMORY, CANT LOAD SELECTOR!");
        }
    }

    public DynamicSelector(Context context, @Nullable File defaultFile, @Nullable File pressedFile, int height, int width){

        try {

            if(pressedFile != null){
                // This constructor takes height before width, but setSize receives width first.
                SVG2 mainSVG = new SVG2(pressedFile.getAbsolutePath()).setSize(width,height);
                WeakReference<Drawable> convertedSVGpressed = new WeakReference<>(mainSVG.getBitmapDrawable(context));
                addState(new int[] {android.R.attr.state_pressed}, convertedSVGpressed.get());
                addState(new int[] {android.R.attr.state_focused}, convertedSVGpressed.get());
            }

            if(defaultFile != null){
                SVG2 mainSVG = new SVG2(defaultFile.getAbsolutePath()).setSize(width,height);
                WeakReference<Drawable> convertedSVGdefault = new WeakReference<>(mainSVG.getBitmapDrawable(context));
                addState(new int[] {}, convertedSVGdefault.get());
            }

            int duration = 500;
            setEnterFadeDuration(duration);
            setExitFadeDuration(duration);
        }catch (OutOfMemoryError e){
            Log.e(TAG, "LOW MEMORY, CANT LOAD SELECTOR!");
        }
    }
}
