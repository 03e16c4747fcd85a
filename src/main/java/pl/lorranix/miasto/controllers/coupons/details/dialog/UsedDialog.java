/*
 * A title-less dialog that asks one question and offers two buttons. The order button posts an
 * OrderedCouponEvent on the default EventBus and then closes. The decline button, or a tap
 * anywhere on the dialog's root view, only closes. The event carries no data, so a subscriber has
 * to know from its own state which coupon is meant. The dialog is built with newInstance.
 */
package pl.lorranix.miasto.controllers.coupons.details.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.coupons.details.event.OrderedCouponEvent;
import pl.lorranix.miasto.utils.Tools;

public class UsedDialog extends DialogFragment {

    private Button orderBtn;
    private Button declineBtn;
    private TextView questionText;

    /**
     * The arguments bundle is empty; the dialog reads nothing from it.
     */
    public static UsedDialog newInstance() {
        Bundle args = new Bundle();
        UsedDialog fragment = new UsedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style here and the FEATURE_NO_TITLE request in onCreateView both target the
        // title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProgressDialogNew);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.used_dialog, container);
        //remove titlebar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        orderBtn = (Button) view.findViewById(R.id.used_dialog_order);
        declineBtn = (Button) view.findViewById(R.id.used_dialog_decline);
        questionText = (TextView) view.findViewById(R.id.textView3);

        // Only the order button gets the alternative app colour as its selector background; the
        // decline button gets 0 in the same slot.
        Tools.setCustomSelector(getDialog().getContext(), orderBtn, Tools.getAppColor(getDialog().getContext(), Tools.appColors.alternativeColor), 0, 7);
        Tools.setCustomSelector(getDialog().getContext(), declineBtn, 0, 0, 7);

        Tools.changeFont(Tools.textStyles.regular, orderBtn, declineBtn);
        Tools.changeFont(Tools.textStyles.bold, questionText);

        Tools.changeTitleTextSize(getActivity(), 1.2f, orderBtn, declineBtn);

        orderBtn.setTextColor(Tools.getAppColor(getActivity(), Tools.appColors.primaryColor));

        // The root view covers the whole dialog layout, so a tap outside the buttons dismisses it.
        view.setOnClickListener(v -> dismiss());
        declineBtn.setOnClickListener(v -> dismiss());

        orderBtn.setOnClickListener(v -> {
            // The event is posted before dismiss, while the dialog is still showing.
            EventBus.getDefault().post(new OrderedCouponEvent());
            dismiss();
        });

        return view;
    }
}
