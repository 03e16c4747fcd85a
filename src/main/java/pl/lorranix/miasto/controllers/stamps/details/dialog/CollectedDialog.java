/*
 * Shows a title-less dialog whose coupon icon fades and grows in once, and which closes on a tap
 * anywhere in its layout while posting CollectedDialogExitEvent on the default EventBus for
 * whoever listens.
 */
package pl.lorranix.miasto.controllers.stamps.details.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.stamps.details.event.CollectedDialogExitEvent;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

public class CollectedDialog extends DialogFragment {

    private TextView questionText;

    /**
     * The arguments are an empty bundle; the dialog takes no input.
     */
    public static CollectedDialog newInstance() {

        Bundle args = new Bundle();
        CollectedDialog fragment = new CollectedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProgressDialogNew);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collected_dialog, container);
        // Drops the window's title bar before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //init components
        questionText = (TextView) view.findViewById(R.id.textView2);

        Tools.changeFont(Tools.textStyles.bold, questionText);

        SVGImageView image = (SVGImageView) view.findViewById(R.id.scan_dialog_image);

        // The coupon icon's normal and highlighted SVG files, drawn at 400 by 400.
        Tools.setDefaultSelector(getActivity(), image, AppInfo.getSVGFile(TagHelper.TagAppInfo.dasboard_icon_cupons_i), AppInfo.getSVGFile(TagHelper.TagAppInfo.dasboard_icon_cupons_h), 400f, 400f);

        // The fade takes 2000 ms and the scale from half to full size 1000 ms; since they start
        // together, the icon reaches full size halfway through the fade.
        ObjectAnimator anim = ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1f);
        anim.setDuration(2000);

        ObjectAnimator animX = ObjectAnimator.ofFloat(image, "scaleX", 0.5f, 1f);
        animX.setDuration(1000);
        ObjectAnimator animY = ObjectAnimator.ofFloat(image, "scaleY", 0.5f, 1f);
        animY.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, animX, animY);
        animatorSet.start();

        // The dialog is dismissed before the exit event is posted.
        view.setOnClickListener(v -> {
            dismiss();
            EventBus.getDefault().post(new CollectedDialogExitEvent());
        });

        return view;
    }
}
