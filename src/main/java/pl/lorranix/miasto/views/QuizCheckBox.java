/*
 * Builds one quiz answer row by inflating quiz_check_box into this LinearLayout and binding its
 * container, divider and checkbox with ButterKnife. The constructor sets up the answering look:
 * the checkbox text and button take the primary app color when unchecked and the alternative color
 * when checked. setCheckBoxColor switches the row to showing a result: one tint for both states, a
 * background chosen by AnswerType, a forced checked state, and no more clicks or focus. The other
 * methods expose the views, the text, the checked state and the font size.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.utils.Tools;

public class QuizCheckBox extends LinearLayout {

    /**
     * Chooses the result look in setCheckBoxColor: CORRECT and INCORRECT both force the box
     * checked and differ only in background color (green or red), while NEUTRAL clears the box on
     * a transparent background.
     */
    public enum AnswerType {
        CORRECT, INCORRECT, NEUTRAL
    }

    @BindView(R.id.container)
    protected FrameLayout container;

    @BindView(R.id.divider)
    protected View divider;

    @BindView(R.id.checkbox)
    protected AppCompatCheckBox checkBox;

    public QuizCheckBox(Context context) {
        super(context);

        // Inflating with this as root adds the layout's views as children, so ButterKnife can find
        // the ids under mainView. The bound fields are null until bind runs, so every later line
        // depends on this order.
        final View mainView = LayoutInflater.from(context).inflate(R.layout.quiz_check_box, this);
        ButterKnife.bind(this, mainView);

        final int appColor1 = Tools.getAppColor(getContext(), Tools.appColors.primaryColor);
        final int appColor2 = Tools.getAppColor(getContext(), Tools.appColors.alternativeColor);
        final int transparentColor = ContextCompat.getColor(getContext(), android.R.color.transparent);

        // A ColorStateList pairs states[i] with colors[i] and uses the first entry that matches.
        // The negated state_checked entry matches any unchecked state, so an unchecked box gets
        // appColor1 and a checked box gets appColor2.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
        };

        final int[] colors = new int[]{
                appColor1,
                appColor2,
        };

        container.setBackgroundColor(transparentColor);
        checkBox.setTextColor(new ColorStateList(states, colors));
        checkBox.setSupportButtonTintList(new ColorStateList(states, colors));
        divider.setBackgroundColor(Tools.getAppColor(context, Tools.appColors.alternativeColor));
    }

    public void setCheckBoxColor(AnswerType answerType) {
        final int greenColor = ContextCompat.getColor(getContext(), android.R.color.holo_green_dark);
        final int redColor = ContextCompat.getColor(getContext(), android.R.color.holo_red_dark);
        final int transparentColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
        final int appColor = Tools.getAppColor(getContext(), Tools.appColors.primaryColor);

        // Both entries use the same color, so checking or unchecking the box below doesn't change
        // its tint. Only the container background shows whether the answer was right.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
        };

        final int[] colors = new int[]{
                appColor,
                appColor,
        };

        checkBox.setSupportButtonTintList(new ColorStateList(states, colors));
        checkBox.setTextColor(appColor);

        switch (answerType) {
            case CORRECT:
                container.setBackgroundColor(greenColor);
                checkBox.setChecked(true);
                break;
            case INCORRECT:
                container.setBackgroundColor(redColor);
                checkBox.setChecked(true);
                break;
            case NEUTRAL:
                container.setBackgroundColor(transparentColor);
                checkBox.setChecked(false);
                break;

        }

        // After the result is shown, taps and focus no longer reach the checkbox, so the user
        // can't toggle the checked state that was set above.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void setText(String text) {
        checkBox.setText(text);
    }

    /**
     * After setCheckBoxColor this reports the state forced by the AnswerType, not the user's own
     * choice.
     */
    public boolean isCheckboxChecked() {
        return checkBox.isChecked();
    }

    public AppCompatCheckBox getCheckBox() {
        return checkBox;
    }

    public void refreshFontSize() {
        Tools.changeTitleTextSize(getContext(), 1.0f, checkBox);
    }
}
