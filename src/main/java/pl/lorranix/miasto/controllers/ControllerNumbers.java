/*
 * Presents an on-screen numeric keypad where the user types an exhibit number and opens that
 * exhibit's detail screen. onAttach styles the keys and the display, and setDefaultSelector
 * registers this controller as the click listener for every key. onClick then edits the display
 * text, while numbersInDisplay counts how many digits it holds. Digit and delete presses keep the
 * text and the counter in step. The confirm press queries the Exhibit table with the displayed
 * digits and the current app language, then either navigates to the exhibit or shows a toast.
 */
package pl.lorranix.miasto.controllers;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.views.SVGButton;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(screenName = "Numbers", value =  R.layout.fragment_numbers)
public class ControllerNumbers extends BaseController implements View.OnClickListener {
    private static final String TAG = "ControllerNumbers";

    // Layout Controls
    // digit keys
    @BindView(R.id.n0) protected SVGButton n0;
    @BindView(R.id.n1) protected SVGButton n1;
    @BindView(R.id.n2) protected SVGButton n2;
    @BindView(R.id.n3) protected SVGButton n3;
    @BindView(R.id.n4) protected SVGButton n4;
    @BindView(R.id.n5) protected SVGButton n5;
    @BindView(R.id.n6) protected SVGButton n6;
    @BindView(R.id.n7) protected SVGButton n7;
    @BindView(R.id.n8) protected SVGButton n8;
    @BindView(R.id.n9) protected SVGButton n9;
    // confirm and delete keys
    @BindView(R.id.ny) protected SVGButton ny;
    @BindView(R.id.nx) protected SVGButton nx;
    @BindView(R.id.number_input) protected TextView numberDisplay;
    @BindView(R.id.number_info) protected TextView numberInfo;

    /**
     * Text size in pixels, applied as an AbsoluteSizeSpan over the whole entered number.
     */
    private int numSize;
    /**
     * Text shown when no digits are entered. onAttach sets it to an empty string, and onClick
     * writes it back when the last digit is deleted or after a successful lookup.
     */
    private CharSequence finalText;
    /**
     * Number of digits currently on display, kept between 0 and 14. onClick decides whether to
     * replace, trim or clear the text from this counter, not from the text length.
     */
    private int numbersInDisplay = 0;

    @Override protected View inflateView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container) {
        return null;
    }

    @Override
    protected void onAttach(@NonNull final View view) {
        super.onAttach(view);

        // Layout Init
        numSize = getResources().getDimensionPixelOffset(R.dimen.number_display_num_size);
        // Runs on each attach, so listeners and selector images are set again whenever the view is
        // reattached.
        setDefaultSelector("number", n0, n1, n2, n3, n4, n5, n6, n7, n8, n9);
        setDefaultSelector("del", nx);
        setDefaultSelector("confirm", ny);
        finalText = "";
        numberDisplay.setTextColor(Tools.getAppColor(view.getContext(), Tools.appColors.primaryColor));
        Tools.changeFont(Tools.textStyles.regular, n0, n1, n2, n3, n4, n5, n6, n7, n8, n9, numberDisplay);
        Tools.setDefaultTextViewColor(view.getContext(), n0, n1, n2, n3, n4, n5, n6, n7, n8, n9, numberDisplay, numberInfo);
        Tools.changeFont(Tools.textStyles.bold, numberInfo);
    }

    /**
     * Makes each given button clickable and focusable, with this controller as its listener, then
     * sets two SVG images from AppInfo chosen by type. The type is lowercased before matching, so
     * "Number" also works. An unknown type still gets the listener but no images.
     */
    public void setDefaultSelector(String type, @NonNull SVGButton... svgButtons) {
        for (SVGButton svgButton : svgButtons) {
            svgButton.setClickable(true);
            svgButton.setFocusable(true);
            svgButton.setOnClickListener(this);

            switch (type.toLowerCase()) {
                case "number":
                    Tools.setDefaultSelector(getApplicationContext(), svgButton,
                            AppInfo.getSVGFile(TagHelper.TagAppInfo.i_klawiaturka),
                            AppInfo.getSVGFile(TagHelper.TagAppInfo.h_klawiaturka),
                            100, 100);
                    break;
                case "del":
                    Tools.setDefaultSelector(getApplicationContext(), svgButton,
                            AppInfo.getSVGFile(TagHelper.TagAppInfo.i_klawiaturka_kasuj),
                            AppInfo.getSVGFile(TagHelper.TagAppInfo.h_klawiaturka_kasuj),
                            100, 100);
                    break;
                case "confirm":
                    Tools.setDefaultSelector(getApplicationContext(), svgButton,
                            AppInfo.getSVGFile(TagHelper.TagAppInfo.i_klawiaturka_zatwierdz),
                            AppInfo.getSVGFile(TagHelper.TagAppInfo.h_klawiaturka_zatwierdz),
                            100, 100);
                    break;
            }
        }
    }

    @Override
    public void onClick(@NonNull final View v) {
        switch (v.getId()) {
            // digit keys - append digit
            case R.id.n0:
            case R.id.n1:
            case R.id.n2:
            case R.id.n3:
            case R.id.n4:
            case R.id.n5:
            case R.id.n6:
            case R.id.n7:
            case R.id.n8:
            case R.id.n9:
                // Presses beyond the fourteenth digit are ignored.
                if (numbersInDisplay < 14) {
                    numbersInDisplay++;
                    // The first digit replaces the display text outright, so any earlier content
                    // of the view is dropped rather than prefixed; pressing 4 shows just 4.
                    if (numbersInDisplay == 1) {
                        CharSequence tmp = ((TextView) v).getText();
                        SpannableString span = new SpannableString(tmp);
                        span.setSpan(new AbsoluteSizeSpan(numSize), 0, tmp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        numberDisplay.setText(span);
                    } else {
                        // Later digits are appended and the size span is reapplied over the whole
                        // string; 4 then 2 gives 42 at numSize pixels.
                        CharSequence tmp = TextUtils.concat(numberDisplay.getText(), ((TextView) v).getText());
                        SpannableString span = new SpannableString(tmp);
                        span.setSpan(new AbsoluteSizeSpan(numSize), 0, tmp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        numberDisplay.setText(span);
                    }
                }
                break;
            // delete key - remove last digit
            case R.id.nx:
                if (numbersInDisplay > 0) {
                    numbersInDisplay--;
                    // Deleting the only digit restores finalText instead of taking a substring.
                    if (numbersInDisplay == 0) {
                        numberDisplay.setText(finalText);
                    } else {
                        @NonNull CharSequence from = numberDisplay.getText();
                        // Drops the final character; with 42 shown, the counter goes from 2 to 1
                        // and the display becomes 4.
                        numberDisplay.setText(from.subSequence(0, from.length() - 1));
                    }
                }
                break;
            // confirm key - look up exhibit by number
            case R.id.ny:
                // Confirm does nothing while no digits are entered.
                if (numbersInDisplay != 0){
                    // Matches NUMBER against the displayed digits as text, skipping deleted rows
                    // and rows in other languages.
                    final List<Exhibit> exhibit = Exhibit.get(Exhibit.class, "NUMBER = '%s' AND IS_DELETED != 1 AND LANGUAGE = '%s'", numberDisplay.getText().toString(),
                            ThisApplication.getUserPreferences().getCurrentAppLang().getName());
                    if (exhibit.size() > 0) {
                        // The display and counter are cleared before navigating, so the keypad is
                        // empty on return; only the first match is opened.
                        numberDisplay.setText(finalText);
                        numbersInDisplay = 0;
                        Tools.changeFragmentAndDownloadFilesIfShould(getRouter().getActivity(),
                                new ControllerExhibitionDetail().setExhibitionId(exhibit.get(0).getID()), "ControllerExhibitionDetail", exhibit.get(0).getID(), Tools.downloadPictureType.exhibitContent, true, false);
                    } else {
                        // With no matching exhibit, the entered digits stay in place for
                        // correction.
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.qr_scanner_not_found_id), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
