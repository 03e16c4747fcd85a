/*
 * Builds and drives one stamp cell in a grid. The constructor inflates stamps_item as a
 * StampLinearLayout, gives it weighted GridLayout parameters and a click listener, then styles it
 * by an integer code. setType draws code 1 blank, code 2 lined, and code 3 blank with a tinted add
 * icon; changeType re-styles a cell that already exists. initImage and changeType load the stamp
 * URL with Glide on a MainActivity's UI thread and then fade the cell in over 800 ms.
 */
package pl.lorranix.miasto.controllers.stamps.details.model;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.utils.GlideApp;
import pl.lorranix.miasto.utils.Tools;

public class Stamp {

    private String stampUrl;

    private Integer position;

    private Context context;

    private Integer type;
    private View.OnClickListener listener;
    private StampLinearLayout container;

    private ImageView imageView;

    /**
     * Inflation and styling happen right here. Context must therefore be non-null, and type and
     * position must not be null, because initView and setType unbox both.
     */
    public Stamp(Integer type, View.OnClickListener listener, Context context, String stampUrl, Integer position) {
        this.type = type;
        this.listener = listener;
        this.context = context;
        this.stampUrl = stampUrl;
        this.position = position;
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the layout root's own params, which is why GridLayout
        // params are assigned just below.
        container = (StampLinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stamps_item, null);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(
                GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));

        // Positions 0, 5 and 10 get only a bottom margin. Positions 1 to 4 and 6 to 9 also get a
        // right margin of the same default_text_margin size.
        if (position % 5 == 0) {
            params.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.default_text_margin));
        } else {
            params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.default_text_margin), (int) context.getResources().getDimension(R.dimen.default_text_margin));
        }

        container.setLayoutParams(params);
        imageView = container.findViewById(R.id.stamp_image);
        container.setOnClickListener(listener);

        setType(type);
    }

    /**
     * Stores the code before styling. Codes other than 1, 2 or 3 leave the cell's look unchanged,
     * and a null code throws when the switch unboxes it.
     */
    public void setType(Integer type) {
        this.type = type;
        final Resources resources = container.getContext().getResources();
        final Resources.Theme theme = container.getContext().getTheme();
        switch (type) {
            case 1:
                Tools.setupStampBlank(context, container, Tools.getAppColor(context, Tools.appColors.primaryColor));
                break;
            case 2:
                Tools.setupStampLine(context, container, Tools.getAppColor(context, Tools.appColors.primaryColor));
                break;
            case 3:
                Drawable drawable_add = VectorDrawableCompat.create(resources, R.drawable.ic_add_black_24dp, theme);
                ((VectorDrawableCompat) drawable_add).setTint(Tools.getAppColor(context, Tools.appColors.primaryColor));
                imageView.setImageDrawable(drawable_add);
                Tools.setupStampBlank(context, container, Tools.getAppColor(context, Tools.appColors.primaryColor));
                break;
        }
    }

    /**
     * The context must be a MainActivity, because the Glide load is posted through its
     * runOnUiThread. The fade-in runs for every type, not just type 2.
     */
    public void initImage(Context context) {
        // With type 2, a null or empty URL falls back to the launcher icon.
        if (type == 2) {
            if (stampUrl != null && !stampUrl.isEmpty()) {
                ((MainActivity) context).runOnUiThread(() -> {
                    GlideApp.with(context.getApplicationContext())
                            .load(stampUrl)
                            .transition(DrawableTransitionOptions.withCrossFade(1000))
                            .into(imageView);
                });
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.mipmap.ic_launcher));
            }
        }
        // Alpha starts at 0, so the cell blinks out and fades back in each time this runs.
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(container, View.ALPHA, 0.f, 1.f);
        alphaIn.setDuration(800);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                alphaIn
        );
        set.start();
    }

    /**
     * Re-styles an existing cell, unlike setType. Code 1 only replays the fade, and code 3 swaps
     * in the add icon without reapplying the blank style.
     */
    public void changeType(int type, Context context) {
        if (type == 2) {
            // Here both null and empty URLs fall back to the launcher icon, as in initImage.
            if (stampUrl != null && !stampUrl.isEmpty()) {
                ((MainActivity) context).runOnUiThread(() -> {
                    GlideApp.with(context.getApplicationContext())
                            .load(stampUrl)
                            .into(imageView);
                    // Styling, refresh and relayout sit in the same UI-thread runnable as the
                    // load, so they run on the main thread right after the Glide request is made.
                    Tools.setupStampLine(context, container, Tools.getAppColor(context, Tools.appColors.primaryColor));
                    container.refreshDrawableState();
                    container.requestLayout();
                    container.invalidate();
                });
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.mipmap.ic_launcher));
                Tools.setupStampLine(context, container, Tools.getAppColor(context, Tools.appColors.primaryColor));
            }
        }

        if (type == 3) {
            final Resources resources = container.getContext().getResources();
            final Resources.Theme theme = container.getContext().getTheme();
            Drawable drawable_add = VectorDrawableCompat.create(resources, R.drawable.ic_add_black_24dp, theme);
            ((VectorDrawableCompat) drawable_add).setTint(Tools.getAppColor(this.context, Tools.appColors.primaryColor));
            imageView.setImageDrawable(drawable_add);
        }
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(container, View.ALPHA, 0.f, 1.f);
        alphaIn.setDuration(800);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                alphaIn
        );
        set.start();
    }

    /**
     * Replaces the listener attached in initView, since a view holds one click listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public Integer getType() {
        return type;
    }

    /**
     * The returned view already carries GridLayout.LayoutParams, so it belongs in a GridLayout
     * parent.
     */
    public LinearLayout getContainer() {
        return container;
    }
}
