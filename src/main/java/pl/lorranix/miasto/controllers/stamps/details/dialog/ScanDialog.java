/*
 * Offers three ways to add a stamp to a campaign: a beacon scan with the given major and minor
 * values, a code typed in, and a QR scan screen opened after camera permission is granted. The
 * campaign id, major and minor arrive in the arguments bundle and are read in onCreate. A
 * BeaconScanner runs while the dialog is shown: it is created when the view is built or on resume,
 * and unbound on pause. While resumed the dialog listens on the default EventBus and closes itself
 * when either kind of stamp-added event is posted.
 */
package pl.lorranix.miasto.controllers.stamps.details.dialog;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.ControllerQrScan;
import pl.lorranix.miasto.controllers.stamps.details.beacon.BeaconScanner;
import pl.lorranix.miasto.controllers.stamps.details.event.AddedCodeStampEvent;
import pl.lorranix.miasto.controllers.stamps.details.event.AddedStampEvent;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

public class ScanDialog extends DialogFragment {

    /**
     * Argument bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ID_KEY = "CAMP_ID_SCAN";
    private static final String MAJOR_KEY = "MAJOR_KEY";
    private static final String MINOR_KEY = "MINOR_KEY";
    private EditText numberEdit;
    private Button numberBtn;
    private Button qrButton;
    private TextView bottomSheetText;
    private LinearLayout bottomSheet;
    private TextView questionText;
    /**
     * Campaign id from the arguments, passed on to the QR scan screen.
     */
    private Integer cID;

    /**
     * Active beacon scanner; null between onPause and the next startScanning.
     */
    private BeaconScanner scanner;
    private String major;
    private String minor;

    /**
     * The campaign id is unboxed by putInt, so it must not be null.
     */
    public static ScanDialog newInstance(Integer campaignID,String major, String minor) {
        Bundle args = new Bundle();
        args.putInt(ID_KEY, campaignID);
        args.putString(MAJOR_KEY, major);
        args.putString(MINOR_KEY, minor);
        ScanDialog fragment = new ScanDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProgressDialogNew);
        // Without arguments the three values stay null and the scanner is created with null major
        // and minor.
        if (getArguments() != null) {
            cID = getArguments().getInt(ID_KEY);
            major= getArguments().getString(MAJOR_KEY);
            minor= getArguments().getString(MINOR_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the add events close the
        // dialog while it is showing; scanning stopped by a pause starts again here.
        EventBus.getDefault().register(this);
        startScanning();
    }

    @Override
    public void onPause() {
        // The scanner is unbound and dropped so the next startScanning builds a fresh one.
        scanner.unbind();
        scanner = null;
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The EventBus finds these handlers by their onEvent name; either stamp-added event closes the
     * dialog.
     */
    public void onEvent(AddedStampEvent event) {
        dismiss();
    }
    public void onEvent(AddedCodeStampEvent event) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_dialog, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //init components
        SVGImageView image = (SVGImageView) view.findViewById(R.id.scan_dialog_image);

        numberEdit = (EditText) view.findViewById(R.id.scan_dialog_number);
        numberBtn = (Button) view.findViewById(R.id.scan_dialog_send);
        qrButton = (Button) view.findViewById(R.id.scan_dialog_qr);
        bottomSheet = (LinearLayout) view.findViewById(R.id.bottom_sheet);
        questionText = (TextView) view.findViewById(R.id.scan_dialog_text);

        Tools.setCustomSelector(getDialog().getContext(), qrButton, 0, 0, 0);
        Tools.setCustomSelector(getDialog().getContext(), numberBtn, 0, 0, 0);
        bottomSheetText = (TextView) view.findViewById(R.id.scan_dialog_bottom_sheet_text);

        // Keeps the soft keyboard hidden when the dialog opens, even though it contains a text
        // field.
        getDialog().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        bottomSheetText.setTextColor(Tools.getAppColor(getActivity(), Tools.appColors.alternativeColor));
        bottomSheetText.setBackgroundColor(Tools.getAppColor(getActivity(), Tools.appColors.primaryColor));

        bottomSheetText.setBackgroundColor(Tools.getAppColor(getActivity(), Tools.appColors.primaryColor));

        Tools.changeFont(Tools.textStyles.bold,bottomSheetText,numberEdit);
        // Tapping the label expands the bottom sheet.
        bottomSheetText.setOnClickListener(view1 -> {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        Tools.changeFont(Tools.textStyles.light, numberBtn, qrButton, numberEdit);
        Tools.changeFont(Tools.textStyles.bold, questionText);

        Tools.setDefaultSelector(getActivity(),image,AppInfo.getSVGFile(TagHelper.TagAppInfo.i_beaconsoff), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_beaconsoff),355f,355f);

        // Pulses the beacon icon without end: opacity 0 to 1 and scale 0.8 to 0.88, each over 1000
        // ms and then back.
        ObjectAnimator anim = ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1f);
        anim.setDuration(1000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animX = ObjectAnimator.ofFloat(image, "scaleX", 0.8f, 0.88f);
        animX.setDuration(1000);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animY = ObjectAnimator.ofFloat(image, "scaleY", 0.8f, 0.88f);
        animY.setDuration(1000);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        animY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, animX, animY);
        animatorSet.start();

        numberBtn.setOnClickListener(v -> {
            // An empty code is ignored. Posting while resumed also reaches this dialog's own
            // handler, so it closes itself after sending.
            if (!numberEdit.getText().toString().equals("")) {
                EventBus.getDefault().post(new AddedCodeStampEvent(numberEdit.getText().toString()));
            }
        });

        qrButton.setOnClickListener(v -> {
            // On grant the host, which must be a MainActivity, switches to the QR scan screen for
            // this campaign and the dialog closes; a denial or an error does nothing and leaves
            // the dialog open.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(new ControllerQrScan().setIdCampaign(cID), "ControllerQrScan", true, false,true));
                            dismiss();
                        }
                    }, error -> {
                    });

        });

        // Scanning begins as soon as the view exists; the startScanning call in onResume then
        // finds the scanner already made.
        this.startScanning();
        return view;
    }

    /**
     * Creates the scanner unless one is running, so a view built again or a resume reuses it; a
     * pause drops it.
     */
    private void startScanning() {
        if (scanner == null) {
            scanner = new BeaconScanner(getActivity(), major, minor);
        }
    }
}
