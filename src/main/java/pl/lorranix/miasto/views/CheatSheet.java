package pl.lorranix.miasto.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a toast near a view when it is long-pressed.
 * <p/>
 * <p>To use just call
 * {@link CheatSheet#setup(android.view.View)} with
 * the appropriate view(s).
 */
public class CheatSheet {
    // Estimated toast height, used to decide whether to show it above or below the view.
    private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;


    /**
     * Installs a long-press handler that shows the view's content description; nothing is shown,
     * and the press is not consumed, when that description is empty or null.
     */
    public static void setup(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showCheatSheet(v, v.getContentDescription());
            }
        });
    }

    /**
     * The string is resolved from the resource id at press time, using the pressed view's context.
     */
    public static void setup(View view, int resStringId) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showCheatSheet(v, v.getContext().getString(resStringId));
            }
        });
    }

    /**
     * The text is captured once here, so later changes to the view do not affect what is shown.
     */
    public static void setup(View view, final CharSequence text) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showCheatSheet(v, text);
            }
        });
    }

    /**
     * Remove any previously installed {@code CheatSheet} behavior from the
     * given {@link View}.
     */
    public static void remove(View view) {
        // This clears any long-click listener on the view, not only one installed by this class.
        view.setOnLongClickListener(null);
    }

    /**
     * Show a cheat sheet for the given {@link View}, whose coordinates must be
     * absolute.
     */
    private static boolean showCheatSheet(View view, CharSequence text) {
        // Stays false for empty text so the long press is reported as not handled.
        boolean res = false;

        if (!TextUtils.isEmpty(text)) {
            int[] screenPos = new int[2]; // origin is device display
            Rect displayFrame = new Rect(); // includes decorations (e.g.
            // status bar)

            view.getLocationOnScreen(screenPos);
            // Needed so offsets can subtract the top of the visible frame, since TOP gravity is
            // measured from below the status bar.
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int viewWidth = view.getWidth();
            final int viewHeight = view.getHeight();
            // X offset below is relative to the screen center because the gravity is
            // CENTER_HORIZONTAL; for example, a view centered at 200 on a 1080 px screen gives an
            // offset of 200 - 540 = -340.
            final int viewCenterX = screenPos[0] + viewWidth / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Converts dips to pixels; at density 2.0 this gives 96 px.
            final int estimatedToastHeight = (int) (ESTIMATED_TOAST_HEIGHT_DIPS * context.getResources()
                    .getDisplayMetrics().density);

            Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // Too close to the top of the screen to fit the estimated toast height above the view,
            // so place it below instead.
            boolean showBelow = screenPos[1] < estimatedToastHeight;

            if (showBelow) {
                // Show below
                // Offsets are after decorations (e.g. status bar) are factored
                // in
                cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, viewCenterX - screenWidth / 2, screenPos[1] - displayFrame.top
                        + viewHeight);
            } else {
                // Show above
                // Offsets are after decorations (e.g. status bar) are factored
                // in
                cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, viewCenterX - screenWidth / 2, screenPos[1] - displayFrame.top
                        - estimatedToastHeight);
            }

            cheatSheet.show();
            res = true;
        }

        return res;
    }
}
