/*
 * Shows a main button with one hidden round button per language stacked beneath it. Tapping the
 * main button runs expandAnimation, which fans the language buttons upward and fades them in, or
 * reverses that. Picking a language notifies the listener, puts its name on the main button and
 * collapses the stack. build recreates every child and must run again after the list changes.
 * isRunning keeps a new animation from starting while one is still under way.
 */
package pl.lorranix.miasto.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.qblib.views.SVGButton;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper.TagAppInfo;

public class LanguageView extends RelativeLayout {

    private static final String TAG = LanguageView.class.getSimpleName();
    /**
     * Base animation length in milliseconds; the attribute can replace it.
     */
    private float duration = 500;
    private boolean expanded = false;
    /**
     * Set when an animation starts and cleared when the longest one, for index 0, ends. Taps that
     * arrive in between are ignored.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private int size;

    private int buttonSpacing;

    private List<SVGButton> buttons = new ArrayList<SVGButton>();


    private SVGButton mainButton;

    private List<AppLang> languages = new ArrayList<AppLang>();

    private OnLanguageChoose listener;

    /**
     * Skips init, so size stays 0 and no main button exists until build is called.
     */
    public LanguageView(Context context) {
        super(context);
    }

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LanguageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Reads attributes by index: 2 gives the spacing, falling back to a dimension, and 3 gives
        // the duration, falling back to 500. The finally block recycles the array even if build
        // throws.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.lng, defStyle, 0);
        try {
            size = (int) getResources().getDimension(R.dimen.circle_custom_button_size);
            buttonSpacing = a.getDimensionPixelOffset(2,
                    getResources().getDimensionPixelOffset(R.dimen.custom_button_spacing));
            duration = a.getFloat(3, 500);
            build();
        } finally {
            a.recycle();
        }
    }

    public void setLanguages(List<AppLang> languages) {
        this.languages = languages;
        build();
    }

    public void restoreColors() {
        for (SVGButton svgButton : buttons) {
            svgButton.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));
            Tools.changeFont(Tools.textStyles.bold, svgButton);
        }

        mainButton.setTextColor(Tools.getAppColor(getContext(), Tools.appColors.primaryColor));
        Tools.setDefaultSelector(getContext(), mainButton, AppInfo.getSVGFile(TagAppInfo.i_home_jezyk)
                , AppInfo.getSVGFile(TagAppInfo.h_home_jezyk));
        Tools.changeFont(Tools.textStyles.bold, mainButton);
    }

    public void build() {
        // Discards the old children and resets to collapsed, because the new buttons start
        // untranslated.
        removeAllViews();
        buttons.clear();
        expanded = false;
        for (final AppLang lang : languages) {

            SVGButton button = new SVGButton(getContext());
            // A language with a null name gets an empty label; the tag keeps the whole AppLang.
            button.setText(lang.getName() != null ? lang.getName().toUpperCase() : "");
            button.setTag(lang);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.circle_custom_button_text_size));
            // Stays invisible until the expand animation fades it to 1.
            button.setAlpha(0f);
            Tools.setDefaultSelector(getContext(), button, AppInfo.getSVGFile(TagAppInfo.i_kalendarz_dzien_aktywny),
                    AppInfo.getSVGFile(TagAppInfo.h_kalendarz_dzien_aktywny));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing while the whole view is disabled. Otherwise it reports the
                    // choice, relabels the main button and toggles the stack, which collapses it
                    // when it is open and no animation is running.
                    if (LanguageView.this.isEnabled()) {
                        if (listener != null)
                            listener.onLanguageChoose(lang);
                        if (mainButton != null) {
                            mainButton.setText(lang.getName() != null ? lang.getName().toUpperCase() : "");
                        }
                        expandAnimation();
                    }
                }
            });
            // All buttons share the bottom-aligned spot and overlap; only the translation
            // animation separates them.
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(button, layoutParams);
            buttons.add(button);
        }

        // Added last, so it draws on top of the collapsed language buttons and hides them.
        mainButton = new SVGButton(getContext());
        mainButton.setText("START");
        mainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.circle_custom_button_text_size));
        Tools.setDefaultSelector(getContext(), mainButton, AppInfo.getSVGFile(TagAppInfo.i_home_jezyk),
                AppInfo.getSVGFile(TagAppInfo.h_home_jezyk));

        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mainButton, layoutParams);

        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainButton.isEnabled())
                    expandAnimation();
            }
        });
    }

    public Button getMainButton() {
        return mainButton;
    }

    /**
     * Toggles the stack. Button i moves up by (height + spacing) × (n − i) when collapsed, or back
     * down by the same amount when expanded, while its alpha goes to 1 or 0.
     */
    public void expandAnimation() {
        if (!isRunning.get() && !buttons.isEmpty()) {
            isRunning.set(true);

            for (int i = buttons.size() - 1; i >= 0; i--) {
                final int finalI = i;

                final SVGButton button = buttons.get(i);

                // Durations grow as the index falls: duration × ((n − i) / (2n) + 1). With n = 3
                // and 500 ms, i = 2 takes 583 ms and i = 0 takes 750 ms, the longest, moving 3 ×
                // (h + spacing).
                button.animate().translationYBy(((expanded) ? 1 : -1) * (button.getHeight() + buttonSpacing) * (buttons.size() - i))
                        .setDuration((int) (duration * ((float) (buttons.size() - i) / (2 * buttons.size()) + 1)))
                        .alpha((expanded) ? 0f : 1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Only index 0's end flips expanded and clears isRunning, because its
                        // animation takes longest and finishes last.
                        if (finalI == 0) {
                            expanded = !expanded;
                            isRunning.set(false);
                        }
                    }
                });
            }
        }
    }

    public void setOnLanguageChoose(OnLanguageChoose listener) {
        this.listener = listener;
    }

    public interface OnLanguageChoose {
        public void onLanguageChoose(AppLang lang);
    }
}
