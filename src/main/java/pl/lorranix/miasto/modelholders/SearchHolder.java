/*
 * Renders one search result in a RecyclerView row: a snippet of the result's content with the
 * search phrase in bold, a label for the kind of result, and a click handler that opens the
 * matching detail screen. The constructor binds the row's views and keeps the context and phrase.
 * onEvent replaces the phrase for later bindResult calls, and bindResult does all display work.
 * The pressed background uses the second colour from the stored app info. hideKeyboard needs the
 * context to be a MainActivity.
 */
package pl.lorranix.miasto.modelholders;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.ControllerEvent;
import pl.lorranix.miasto.controllers.ControllerExhibitionDetail;
import pl.lorranix.miasto.controllers.ControllerNested;
import pl.lorranix.miasto.controllers.ControllerNewsDetail;
import pl.lorranix.miasto.controllers.ControllerQuizIntro;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.events.EventSearchTextChange;
import pl.lorranix.miasto.models.SearchItem;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.DynamicSelector;

@ContentView(withEventBus = true, screenName = "SearchHolder")
public class SearchHolder extends RecyclerView.ViewHolder {
    /**
     * Filled by ButterKnife in the constructor. linearLayout is public so clearAnimation and
     * outside code can reach the row container.
     */
    @BindView(R.id.layout_search_linear_layout)
    public LinearLayout linearLayout;
    @BindView(R.id.layout_search_text_from)
    TextView textFrom;
    @BindView(R.id.layout_search_text_content)
    TextView textView;
    private SearchItem searchItem;
    private Context context;
    /**
     * Must be non-null, because bindResult calls toLowerCase and trim on it.
     */
    private String searchedPhrase;

    public SearchHolder(View viewItem, Context context, String searchedPhrase) {
        super(viewItem);
        this.context = context;
        this.searchedPhrase = searchedPhrase;
        ButterKnife.bind(this, viewItem);
    }

    /**
     * Stops any running animation on the row container, for example before the holder is recycled.
     */
    public void clearAnimation() {
        linearLayout.clearAnimation();
    }

    /**
     * Only updates the stored phrase. Rows already on screen keep their old bold span until
     * bindResult runs for them again.
     */
    public void onEvent(EventSearchTextChange e) {
        searchedPhrase = e.getText();
    }

    /**
     * Assumes the item's content and the phrase are non-null. The order matters: the snippet is
     * cut from the raw content first, then HTML is stripped, and only then is the phrase searched
     * for. The bold offsets therefore refer to the stripped text that is displayed.
     */
    public void bindResult(final SearchItem item) {
        searchItem = item;

        Tools.changeTitleTextSize(context, 1, textFrom, textView);

        Tools.changeFont(Tools.textStyles.light, textFrom);

        AppInfo info = ThisApplication.getUserPreferences().getAppInfo();

        String content = item.getContent();

        String testText = content.toLowerCase();

        String testTextToBold = searchedPhrase.toLowerCase();

        // For content under 100 characters, the start index is the phrase's position within
        // itself, which is 0, so the whole content is kept.
        if (item.getContent().length() < 100) {
            content = item.getContent().substring(testTextToBold.indexOf(testTextToBold));
        } else {
            // Longer content is cut to start at the first case-insensitive match, and Math.max
            // turns a missing match (-1) into 0. Example: 150 characters with the phrase at index
            // 40 keeps characters 40 to 149.
            content = item.getContent()
                          .substring(Math.max(0, testText.indexOf(testTextToBold)), content.length());
        }
        SpannableStringBuilder strbuilder = new SpannableStringBuilder();

        // Recomputed because content may have just been shortened. The later indexOf must run on
        // the same text that ends up displayed.
        testText = content.toLowerCase(Locale.US);

        // FROM_HTML_MODE_LEGACY exists only from API 24, so older releases use the one-argument
        // fromHtml. Both strings go through the same parsing so their offsets stay aligned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            testText = Html.fromHtml(testText, Html.FROM_HTML_MODE_LEGACY).toString();
            content = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            testText = Html.fromHtml(testText).toString();
            content = Html.fromHtml(content).toString();
        }

        // A phrase that is empty or only whitespace means no bolding, and the plain content is
        // shown.
        if (!(searchedPhrase.length() > 0 && !searchedPhrase.trim()
                                                            .equals(""))) {
            strbuilder.append(content);
        } else {
            // Example: displayed text "Old Town Hall" and phrase "town" give i1 = 4 and i2 = 8.
            int i1 = testText.indexOf(testTextToBold);
            int i2 = i1 + testTextToBold.length();

            // indexOf returns -1 when the phrase is absent from the stripped text. The content is
            // then shown without bold.
            if (i1 < 0 || i2 < 0) {
                strbuilder.append(content);
            } else {
                if (i1 >= 0 && i2 >= 0) {
                    strbuilder.append(content);

                    // The span covers i1 inclusive to i2 exclusive. In the example above,
                    // characters 4 to 7 ("Town") are bold.
                    strbuilder.setSpan(new StyleSpan(Typeface.BOLD), i1, i2, 0);
                }
            }
        }
        textView.setText(strbuilder);
        // Making the row clickable lets it enter the pressed state that the selector background
        // reacts to.
        linearLayout.setFocusable(true);
        linearLayout.setClickable(true);

        // The row is transparent normally and filled with the app's second colour when pressed.
        // Both drawables are handed to DynamicSelector.
        GradientDrawable pressed = new GradientDrawable();
        GradientDrawable notPressed = new GradientDrawable();
        notPressed.setColor(0x00000000);
        pressed.setColor(info.getColor2());

        linearLayout.setBackground(new DynamicSelector(notPressed, pressed));

        // The source code picks the label and the screen to open: 1 exhibit, 2 tour, 3 news, 4
        // calendar event, 5 quiz, 6 coupon. Any other value sets neither, so a recycled row keeps
        // the label and listener from its previous item.
        switch (item.getFrom()) {
            case 1:
                textFrom.setText(context.getResources()
                                        .getString(R.string.search_exhibit));
                linearLayout
                        .setOnClickListener(v -> {
                            // Only exhibit results hide the soft keyboard before navigating.
                            hideKeyboard();
                            // Opens the exhibition detail screen for this id. The tag and download
                            // type passed here differ per case, while the two trailing flags are
                            // the same in every case.
                            Tools.changeFragmentAndDownloadFilesIfShould(itemView
                                .getContext(), new ControllerExhibitionDetail().setExhibitionId
                                (Long.valueOf(item.getId())),
                        ControllerExhibitionDetail.class.getSimpleName(), item.getId(),
                        Tools.downloadPictureType.exhibitContent, true, false);
                        });
                break;
            case 2:
                textFrom.setText(context.getResources()
                                        .getString(R.string.search_tours));
                linearLayout.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView
                                                                                                         .getContext(), new ControllerNested()
                                                                                                         .setParentId(Long.valueOf(item.getId())),
                        "ControllerExhibits", item.getId(),
                        Tools.downloadPictureType.allExhibitsByTourId, true, false));
                break;
            case 3:
                textFrom.setText(context.getResources()
                                        .getString(R.string.search_news));
                linearLayout.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView
                                                                                                         .getContext(), new ControllerNewsDetail()
                                                                                                         .setNewsId(Long
                                                                                                                            .valueOf(item
                                                                                                                                             .getId())),
                        "ControllerNews", item.getId(),
                        Tools.downloadPictureType.newsContent, true, false));
                break;
            case 4:
                textFrom.setText(context.getResources()
                                        .getString(R.string.search_calendar));
                linearLayout.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView
                                                                                                         .getContext(), new ControllerEvent()
                                                                                                         .setEventId(Long
                                                                                                                             .valueOf(item
                                                                                                                                              .getId())),
                        ControllerEvent.class.getSimpleName(), item.getId(),
                        Tools.downloadPictureType.eventContent, true, false));
                break;
            case 5:
                textFrom.setText(context.getResources()
                                        .getString(R.string.search_quiz));
                linearLayout.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView
                                                                                                         .getContext(), new ControllerQuizIntro()
                                                                                                         .setQuizId(item
                                                                                                                            .getId()),
                        "ControllerQuizzes", item.getId(),
                        Tools.downloadPictureType.quizContent, true, false));
                break;
            case 6:
                textFrom.setText(context.getResources()
                                        .getString(R.string.search_coupons));
                linearLayout.setOnClickListener(v -> Tools.changeFragmentAndDownloadFilesIfShould(itemView
                                                                                                         .getContext(), new CouponDetailsController()
                                                                                                         .setCouponId(Long
                                                                                                                              .valueOf(item
                                                                                                                                               .getId())),
                        "ControllerCoupons", item.getId(),
                        Tools.downloadPictureType.coupons, true, false));
                break;
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus in the activity, and does nothing if
     * none has focus. Throws ClassCastException if the constructor's context is not a
     * MainActivity.
     */
    private void hideKeyboard() {
        View view = ((MainActivity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) ((
                    MainActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
