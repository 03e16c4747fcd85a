/*
 * Shows a circular progress indicator with a title inside a dialog and reports every dismissal to
 * a callback. The caller sets the context, title, maximum and callback through the setters before
 * the dialog is shown. onCreateView then inflates the layout, fills in the title and calls
 * initView, which styles both views and applies the maximum. setProgress only reaches the
 * indicator once onCreateView has run.
 */
package pl.lorranix.miasto.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.utils.Tools;

public class ProgressCustomDialog extends DialogFragment {
    private CircleProgressView progressView;
    private TextView title;

    private String titleText;
    private int max;
    private ProgressDialogDismiss progressDialogDismiss;
    private Context context;

    public ProgressCustomDialog() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    /**
     * Read only in initView, so a value set after the view is created is not applied to the
     * indicator.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgressDialogDismiss(ProgressDialogDismiss progressDialogDismiss) {
        this.progressDialogDismiss = progressDialogDismiss;
    }

    /**
     * Calls made before onCreateView are dropped rather than queued.
     */
    public void setProgress(int progress) {
        if (progressView != null)
            progressView.setValueAnimated(progress);
    }


    /**
     * Uses the context passed in, which onCreateView takes from setContext rather than from the
     * fragment itself.
     */
    public void initView(Context context) {
        Tools.setDefaultTextViewColor(context, title);
        Tools.changeFont(Tools.textStyles.bold, title);
        Tools.changeTitleTextSize(context, 1.4f, title);
        progressView.setBarColor(Tools.getAppColor(context, Tools.appColors.primaryColor));
        progressView.setRimColor(Tools.getAppColor(context, Tools.appColors.alternativeColor));
        progressView.setShowTextWhileSpinning(false);
        progressView.setTextMode(TextMode.TEXT);
        // In TEXT mode with empty text the indicator shows no number, only the bar.
        progressView.setText("");
        progressView.setMaxValue(max);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // This throws if no dismiss callback was set. It runs on every dismissal, including a tap
        // on the view, which reaches it through dismiss().
        progressDialogDismiss.onCancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.dialog_progress, container);
        // A transparent window background leaves only the inflated layout visible around the
        // indicator.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressView = (CircleProgressView) view.findViewById(R.id.dialog_progress_bar);
        title = (TextView) view.findViewById(R.id.title_dialog);
        title.setText(titleText);
        if (isCancelable()) view.setOnClickListener(v -> {
            this.dismiss();
        });
        initView(context);


        return view;
    }
}
