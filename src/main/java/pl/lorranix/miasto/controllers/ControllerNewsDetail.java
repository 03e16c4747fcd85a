/*
 * Shows one news item picked by setNewsId: its pictures in the sticky header's pager with the main
 * picture first, its content as the description, its date in the sticky header and its place as
 * n/m in the news list. The list order comes from getNewsSmartCursor, the same language-filtered,
 * newest-first query ControllerNews uses. Swiping past the first or last picture opens the newer
 * or older item as a new ControllerNewsDetail. Tapping the location asks for location permissions
 * and then opens ControllerMap. The sticky header's clip and visibility are saved in onDetach and
 * restored at the end of onAttach.
 */
package pl.lorranix.miasto.controllers;

import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.CustomViewPager;
import pl.lorranix.miasto.views.LayoutStickyHeader;
import pl.lorranix.miasto.xml.TagHelper;

@SuppressWarnings("unused")
@ContentView(value = R.layout.fragment_news_detail, screenName = "News", withEventBus = true)
public class ControllerNewsDetail extends BaseController {

    private static final String TAG = "ControllerNewsDetail";
    /**
     * Formats dates as two-digit day, two-digit month and four-digit year joined by dots, using
     * the device's default locale.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    @BindView(R.id.stickyLayout)
    protected LayoutStickyHeader layoutStickyHeader;
    @BindView(R.id.back_arrow)
    protected SVGImageView backArrow;
    @BindView(R.id.back_title)
    protected TextView backTitle;
    @BindView(R.id.number_of_news)
    protected TextView numberOfNews;
    private News news;
    /**
     * These views live inside the sticky header and are set from its customize callback, not by
     * Butter Knife.
     */
    private SVGImageView posSVG1, posSVG2;
    private TextView title1;
    private TextView title2;

    /**
     * Id of the news to show; setNewsId must be called before the controller is attached.
     */
    private Long id;
    /**
     * Sticky header state saved in onDetach and handed to restore on the next onAttach; on the
     * first attach these are still null and false.
     */
    private Integer lastClip;
    private boolean wasHeaderVisible;
    private Integer lastMeasuredStickyHeaderHeight;

    @OnClick(R.id.back_arrow_linear)
    public void onTopPanelClick() {
        getActivity().onBackPressed();
    }

    public ControllerNewsDetail setNewsId(Long id) {
        this.id = id;
        return this;
    }

    private SmartCursor getNewsSmartCursor() {
        return News.get(SmartDatabase.getDatabase(), News.class, "IS_DELETED != %d  AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY DATE DESC", 1);
    }

    /**
     * Shows the 1-based position, e.g. third of 12 items gives "3/12". The cursor is closed
     * when done.
     */
    private void setNumberOfNews() {
        SmartCursor smartCursor = null;
        try {
            smartCursor = getNewsSmartCursor();
            int curPos = 1;
            long newsID = news.getID();
            // Each row before the match adds one to curPos, so the match's 1-based index is what
            // remains.
            while (smartCursor.moveToNext()) {
                long id = (Long) smartCursor.getField("ID");
                if (newsID == id) {
                    break;
                }
                curPos++;
            }
            // Visibility is switched back only if an earlier run hid the counter.
            if (numberOfNews.getVisibility() == View.INVISIBLE) {
                numberOfNews.setVisibility(View.VISIBLE);
            }
            numberOfNews.setText(curPos + "/" + smartCursor.getCount());
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(TAG, "setNumberOfNews: News not found!");
            if (numberOfNews.getVisibility() == View.VISIBLE) {
                numberOfNews.setVisibility(View.INVISIBLE);
            }
        } finally {
            if (smartCursor != null) {
                smartCursor.closeCursor();
            }
        }
    }

    private void showNextNews() {
        SmartCursor smartCursor = null;
        try {
            smartCursor = getNewsSmartCursor();
            long newsID = news.getID();
            // Leaves the cursor on the row of the current news.
            while (smartCursor.moveToNext()) {
                long id = (Long) smartCursor.getField("ID");
                if (newsID == id) {
                    break;
                }
            }
            // Steps one row past the match, which is the next older item in DATE DESC order; for
            // rows A, B, C with B shown, this reads C.
            smartCursor.moveToNext();
            long nextID = (Long) smartCursor.getField("ID");
            // The cursor is closed before navigating; on the exception path the catch closes it
            // instead.
            smartCursor.closeCursor();
            // Opens the next item in a new ControllerNewsDetail through
            // Tools.changeFragmentAndDownloadFilesIfShould, passing newsContent as the picture
            // type.
            Tools.changeFragmentAndDownloadFilesIfShould(getActivity(), new ControllerNewsDetail().setNewsId(nextID), TAG, nextID, Tools.downloadPictureType.newsContent, false, false);
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(TAG, "showNextNews: No more news");
            if (smartCursor != null) {
                smartCursor.closeCursor();
            }
        }
    }

    private void showPreviousNews() {
        SmartCursor smartCursor = null;
        try {
            smartCursor = getNewsSmartCursor();
            long newsID = news.getID();
            while (smartCursor.moveToNext()) {
                long id = (Long) smartCursor.getField("ID");
                if (newsID == id) {
                    break;
                }
            }
            // Steps back one row from the match, which is the next newer item; for rows A, B, C
            // with B shown, this reads A.
            smartCursor.moveToPrevious();
            long previousID = (Long) smartCursor.getField("ID");
            smartCursor.closeCursor();
            Tools.changeFragmentAndDownloadFilesIfShould(getActivity(), new ControllerNewsDetail().setNewsId(previousID), TAG, previousID, Tools.downloadPictureType.newsContent, false, false);
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(TAG, "showNextNews: No more news");
            if (smartCursor != null) {
                smartCursor.closeCursor();
            }
        }
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        layoutStickyHeader.setViewPagerBackgroundColor(Color.BLACK);

        // Looked up by id alone, without the IS_DELETED and language filters of the list query.
        news = News.getSingle(News.class, "ID = %d", id);
        if (news != null) {
            List<Picture> pictures = news.getPictures();
            Picture mainPicture = News.getMainPicture(news.getID());
            if (mainPicture != null) {
                // The main picture goes to index 0 so the pager opens on it.
                pictures.add(0, mainPicture);
            }
            layoutStickyHeader.setViewPagerItems(this, pictures);
            layoutStickyHeader.setDescription(news.getContent());
            // Swiping past the first page opens the newer item, and swiping past the last page
            // opens the older one.
            layoutStickyHeader.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                    showPreviousNews();
                }

                @Override
                public void onSwipeOutAtEnd() {
                    showNextNews();
                }
            });
            layoutStickyHeader.setDescriptionLinkColor(Tools.appColors.primaryColor);

            // The callback gets two copies of the sticky header, sticky and stickyStatic, and
            // gives both the same date, dividers and colors. The views it stores in fields are
            // read later in onAttach and in onEvent.
            layoutStickyHeader.setOnStickyHeaderCustomize(new LayoutStickyHeader.OnStickyHeaderCustomize() {
                @Override
                public void onStickyHeaderCustomize(View sticky, View stickyStatic) {
                    title1 = (TextView) sticky.findViewById(R.id.layout_sticky_title);
                    title2 = (TextView) stickyStatic.findViewById(R.id.layout_sticky_title);
                    posSVG1 = (SVGImageView) sticky.findViewById(R.id.icon1);
                    posSVG2 = (SVGImageView) stickyStatic.findViewById(R.id.icon1);

                    View divider1 = sticky.findViewById(R.id.divider);
                    divider1.setVisibility(View.VISIBLE);
                    View divider2 = stickyStatic.findViewById(R.id.divider);
                    divider2.setVisibility(View.VISIBLE);

                    // With no date, the title views keep their layout text.
                    Long date = news.getDate();
                    if (date != null) {
                        title1.setText(FORMATTER.format(new Date(date)));
                        title2.setText(FORMATTER.format(new Date(date)));
                    }
                    Tools.setDefaultTextViewColor(getContext(), title1, title2);
                }
            });

            Tools.setDefaultTextViewColor(getContext(), layoutStickyHeader.getDescription(), backTitle, numberOfNews);
            Tools.changeTitleTextSize(getContext(), 1.0F, backTitle, title1, title2, layoutStickyHeader.getDescription(), numberOfNews);
            Tools.changeFont(Tools.textStyles.regular, backTitle, title1, title2);
            Tools.changeFont(Tools.textStyles.light, layoutStickyHeader.getDescription());
            Tools.changeFont(Tools.textStyles.bold, numberOfNews);
            Tools.setDefaultSelector(getContext(), backArrow, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_left), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_left));

            // A null or empty location hides the pin icons in both header copies; visibility is
            // set only when it differs.
            if (news.getLocation() == null || news.getLocation().isEmpty()) {
                if (posSVG1.getVisibility() == View.VISIBLE) {
                    posSVG1.setVisibility(View.GONE);
                }
                if (posSVG2.getVisibility() == View.VISIBLE) {
                    posSVG2.setVisibility(View.GONE);
                }
            } else {
                if (posSVG1.getVisibility() == View.GONE) {
                    posSVG1.setVisibility(View.VISIBLE);
                }
                if (posSVG2.getVisibility() == View.GONE) {
                    posSVG2.setVisibility(View.VISIBLE);
                }
            }
            Tools.setDefaultSelector(getContext(), posSVG1, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_lokalizacjagoogle), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_lokalizacjagoogle));
            Tools.setDefaultSelector(getContext(), posSVG2, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_lokalizacjagoogle), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_lokalizacjagoogle));

            // An empty title leaves backTitle with its layout text.
            if (!TextUtils.isEmpty(news.getTitle())) {
                backTitle.setText(news.getTitle());
            }
            setNumberOfNews();
        }

        layoutStickyHeader.setScrollingEnabled(true);
        // Restores the state onDetach saved, so returning to this screen keeps the header's clip
        // and visibility.
        layoutStickyHeader.restore(lastClip, wasHeaderVisible, lastMeasuredStickyHeaderHeight);
    }

    @OnClick(R.id.location_layout)
    public void onLocationPress() {
        // A null result from locationFromString is only logged, and no map opens.
        Location location = ApiUtils.locationFromString(news.getLocation());
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            goToMapWithCheck(latLng);
        } else {
            Log.e(TAG, "got wrong data from server! Got: " + news.getLocation());
        }
    }

    private void goToMapWithCheck(LatLng latLng) {
        RxPermissions permissions = new RxPermissions(getActivity());
        // RxPermissions emits one boolean for both permissions together, true only when both are
        // granted; a refusal or an error does nothing.
        permissions.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(granted -> {
                    if (granted) {
                        ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(ControllerMap.newInstance(news.getTitle(), latLng), "ControllerMap", true, false));
                    }
                }, onError -> {
                });
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        // Scrolling is turned off while detached, and the header's clip, visibility and measured
        // height are kept for restore.
        layoutStickyHeader.setScrollingEnabled(false);
        lastClip = layoutStickyHeader.getLastClipDraw();
        wasHeaderVisible = layoutStickyHeader.isWasStickyHeaderVisible();
        lastMeasuredStickyHeaderHeight = layoutStickyHeader.getLastMeasuredStickyHeaderHeight();
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (layoutStickyHeader!=null){
            // The scroll listener is cleared before free, so the header no longer holds a listener
            // into this controller.
            layoutStickyHeader.setOnScrollListener(null);
            layoutStickyHeader.free();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pin icons are freed only here, since they come from the sticky header and not from
        // Butter Knife bindings; the header is freed again if the field is still set.
        if (posSVG1 != null) {
            posSVG1.free();
        }
        if (posSVG2 != null) {
            posSVG2.free();
        }
        if (layoutStickyHeader!=null){
            layoutStickyHeader.setOnScrollListener(null);
            layoutStickyHeader.free();
        }
    }

    public void onEvent(EventChangeSize event) {
        // Re-applies the title size to the same views onAttach sized, including both sticky header
        // titles.
        Tools.changeTitleTextSize(getContext(), 1.0F, backTitle, title1, title2, layoutStickyHeader.getDescription(), numberOfNews);
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }
}
