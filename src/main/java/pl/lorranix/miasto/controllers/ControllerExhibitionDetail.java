/*
 * Shows one exhibit of a tour: onAttach loads the Exhibit by the id given through the setters,
 * fills the sticky header with its pictures, description, title, tour name and "n/total" position,
 * and shows or hides the floating YouTube and audio-guide buttons. Queries on the tour and its
 * exhibits (tour from parentId or the join table, exhibits ordered by ORDER_T) drive the position
 * label and swipe navigation. Swiping past either end of the picture pager replaces this screen
 * with a new instance for the neighbouring exhibit, carrying parentId along. onDetach saves the
 * header's clip and visibility state, and the next onAttach restores it; onDestroy frees views and
 * resets the player.
 */
package pl.lorranix.miasto.controllers;

import android.Manifest;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.CustomViewPager;
import pl.lorranix.miasto.views.LayoutStickyHeader;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(value = R.layout.fragment_exhibition_detail, withEventBus = true, screenName = "Exhibit")
public class ControllerExhibitionDetail extends BaseController {
    private static final String TAG = "ControllerNewsDetail";
    @BindView(R.id.stickyLayout)
    protected LayoutStickyHeader layoutStickyHeader;
    @BindView(R.id.back_arrow)
    protected SVGImageView backArrow;
    @BindView(R.id.back_title)
    protected TextView backTitle;
    @BindView(R.id.exhibition_number)
    protected TextView exhibitionNumber;
    @BindView(R.id.divider)
    protected View divider;
    /**
     * Title views of the moving and static sticky headers, captured in the header-customize
     * callback and reused by the text-size calls.
     */
    private TextView title1;
    private TextView title2;
    /**
     * Location icons in the two header copies, held weakly; every use checks get() for null before
     * touching the view.
     */
    private WeakReference<SVGImageView> posSVG1;
    private WeakReference<SVGImageView> posSVG2;
    /**
     * Primary key of the exhibit to show, read again from the database on each onAttach.
     */
    private Long id;
    private Exhibit exhibit;
    /**
     * Header state saved in onDetach and handed back to layoutStickyHeader.restore at the end of
     * onAttach, so re-attaching keeps the scroll clip and sticky visibility.
     */
    private Integer lastMeasuredStickyHeaderHeight;
    private Integer lastClip;
    private boolean wasHeaderVisible;
    private boolean canClick = true;
    private boolean isHideButton;
    /**
     * The picture pulled out of the exhibit's picture list as the audio track; null when the
     * exhibit has none.
     */
    private Picture audioguide;
    /**
     * When set, this tour is used for the name, position and swipe neighbours, and it is passed on
     * to the next screen.
     */
    private Long parentId;
    private int position;
    private int numberOfExhibits;

    @OnClick(R.id.back_arrow_linear)
    public void onBackArrowClick() {
        getActivity().onBackPressed();
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    /**
     * Returns this so calls can be chained, as the swipe navigation does with setParentId.
     */
    public ControllerExhibitionDetail setExhibitionId(Long id) {
        this.id = id;
        return this;
    }

    public ControllerExhibitionDetail setParentId(Long parentId) {
        this.parentId = parentId;
        return this;
    }

    public ControllerExhibitionDetail setExhibitionId(Long id, int position, int numberOfExhibits) {
        this.id = id;
        this.position = position;
        this.numberOfExhibits = numberOfExhibits;
        return this;
    }

    /**
     * Opens the exhibit that follows this one in the tour given by getTourIdByExhibit, ordered by
     * ORDER_T. If this is the last one, the second moveToNext goes past the end, getField throws,
     * and nothing happens apart from the log line.
     */
    private void goToNextExhibit(Exhibit exhibit) {
        Log.d(TAG, "goToNextExhibit: ");
        SmartCursor exhibitsByTourId = null;
        try {
            // If the exhibit is not found, the loop ends past the last row and getField throws
            // too. The catch below closes the cursor.
            exhibitsByTourId = getExhibitsByTourId(getTourIdByExhibit(exhibit));

            while (exhibitsByTourId.moveToNext()) {
                long exhibitId = exhibit.getID();
                long idFromCurrentCursor = (long) exhibitsByTourId.getField("ID");
                if (exhibitId == idFromCurrentCursor) {
                    exhibitsByTourId.moveToNext();
                    break;
                }
            }
            long nextExhibitId = (long) exhibitsByTourId.getField("ID");
            exhibitsByTourId.closeCursor();

            Tools.changeFragmentAndDownloadFilesIfShould(getActivity(),
                    new ControllerExhibitionDetail().setExhibitionId(nextExhibitId).setParentId(parentId),
                    ControllerExhibitionDetail.class.getSimpleName(), nextExhibitId,
                    Tools.downloadPictureType.exhibitContent, false, false);
        } catch (CursorIndexOutOfBoundsException e) {
            if (exhibitsByTourId != null)
                exhibitsByTourId.closeCursor();
            Log.e(TAG, "Cant find next exhibit");
        }
    }

    /**
     * Mirrors goToNextExhibit but steps back one row after the match. If the exhibit is the first
     * row, moveToPrevious leaves the cursor before the first row, getField throws and only the
     * error is logged; the same happens when the exhibit is not found.
     */
    private void goToPreviousExhibit(Exhibit exhibit) {
        SmartCursor exhibitsByTourId = null;
        try {
            exhibitsByTourId = getExhibitsByTourId(getTourIdByExhibit(exhibit));

            while (exhibitsByTourId.moveToNext()) {
                long exhibitId = exhibit.getID();
                long idFromCurrentCursor = (long) exhibitsByTourId.getField("ID");
                if (exhibitId == idFromCurrentCursor) {
                    exhibitsByTourId.moveToPrevious();
                    break;
                }
            }
            long previousExhibitId = (long) exhibitsByTourId.getField("ID");
            exhibitsByTourId.closeCursor();

            Tools.changeFragmentAndDownloadFilesIfShould(getActivity(),
                    new ControllerExhibitionDetail().setExhibitionId(previousExhibitId).setParentId(parentId),
                    ControllerExhibitionDetail.class.getSimpleName(), previousExhibitId,
                    Tools.downloadPictureType.exhibitContent, false, false);
        } catch (CursorIndexOutOfBoundsException e) {
            if (exhibitsByTourId != null)
                exhibitsByTourId.closeCursor();
           Log.e(TAG, "Cant find previous exhibit");
        }
    }

    /**
     * Returns the tour the screen was opened from (parentId) when set, otherwise the lowest-ID
     * non-deleted tour that contains the exhibit. With no such tour,
     * getField on the empty cursor throws, and callers use that to mean "no tour".
     */
    private long getTourIdByExhibit(Exhibit exhibit) throws CursorIndexOutOfBoundsException {
        long id;
        if (parentId != null)
            return parentId;
        SmartCursor toursByExhibit = Tour.get(SmartDatabase.getDatabase(), Tour.class,
                "%s = %d AND %s IN (SELECT %s FROM %s WHERE %s = %d) ORDER BY %s ASC", "IS_DELETED", 0,
                "ID", "ID_TOUR", "TourExhibitJoin", "ID_EXHIBIT", exhibit.getID(), "ID");
        try {
            toursByExhibit.moveToFirst();
            id = (long) toursByExhibit.getField("ID");
        } finally {
            toursByExhibit.closeCursor();
        }
        return id;
    }

    /**
     * Gives the display name of the tour the exhibit is shown under. With parentId it reads that
     * tour directly; otherwise it takes the lowest-ID non-deleted tour linked to the exhibit, or
     * "" when there is none.
     */
    private String getTourNameByExhibit(Exhibit exhibit) throws CursorIndexOutOfBoundsException {
        String name;
        if(parentId != null){
            Tour tour = Tour.getSingle(Tour.class, "%s != %d AND %s = %d", "IS_DELETED", 1, "ID", parentId);
            name = tour.getName();
        }else {
            SmartCursor toursByExhibit = Tour.get(SmartDatabase.getDatabase(), Tour.class,
                    "%s = %d AND %s IN (SELECT %s FROM %s WHERE %s = %d) ORDER BY %s ASC", "IS_DELETED", 0,
                    "ID", "ID_TOUR", "TourExhibitJoin", "ID_EXHIBIT", exhibit.getID(), "ID");
            // The cursor is closed on both branches.
            if (toursByExhibit.getCount() == 0) {
                name = "";
                toursByExhibit.closeCursor();
            } else {
                toursByExhibit.moveToFirst();
                name = (String) toursByExhibit.getField("NAME");
                toursByExhibit.closeCursor();
            }
        }

        return name;
    }

    /**
     * Lists the non-deleted, visible exhibits of a tour in ORDER_T order; the caller owns the
     * returned cursor and must close it.
     */
    private SmartCursor getExhibitsByTourId(long tourId) throws CursorIndexOutOfBoundsException {
        SmartCursor exhibitsByTour = Exhibit.get(SmartDatabase.getDatabase(), Exhibit.class,
                "%s = %d AND %s = %d AND %s IN (SELECT %s FROM %s WHERE %s = %d) ORDER BY %s ASC", "IS_DELETED", 0,
                "VISIBLE", 1, "ID", "ID_EXHIBIT", "TourExhibitJoin", "ID_TOUR", tourId, "ORDER_T");
        return exhibitsByTour;
    }

    /**
     * Counts rows up to and including the current exhibit to get its 1-based place. Example: the
     * exhibit is the second of five rows; the first row does not match and raises currentPosition
     * to 2, the second matches and breaks, so the label reads "2/5". When no tour is found,
     * getTourIdByExhibit throws and the label is hidden instead.
     */
    private void setNumberOfExhibits() {
        SmartCursor exhibitsByTourId = null;
        try {
            exhibitsByTourId = getExhibitsByTourId(getTourIdByExhibit(exhibit));
            int currentPosition = 1;
            while (exhibitsByTourId.moveToNext()) {
                long exhibitId = exhibit.getID();
                long idFromCurrentCursor = (long) exhibitsByTourId.getField("ID");
                if(exhibitId == idFromCurrentCursor){
                    break;
                }

                currentPosition++;
            }

            if(exhibitionNumber.getVisibility() == View.INVISIBLE){
                exhibitionNumber.setVisibility(View.VISIBLE);
            }

            exhibitionNumber.setText(currentPosition + "/" + exhibitsByTourId.getCount());
        } catch (CursorIndexOutOfBoundsException e) {
            if(exhibitionNumber.getVisibility() == View.VISIBLE){
                exhibitionNumber.setVisibility(View.INVISIBLE);
            }
        } finally {
            if (exhibitsByTourId != null)
                exhibitsByTourId.closeCursor();
        }
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        // Colours are applied once per bound view; the per-exhibit content is filled in onAttach.
        divider.setBackgroundColor(Tools.getAppColor(getApplicationContext(), Tools.appColors.alternativeColor));
        layoutStickyHeader.setViewPagerBackgroundColor(Color.BLACK);
    }

    @OnClick(R.id.icon1)
    public void onLocationPress() {
        Location locationFromString = ApiUtils.locationFromString(exhibit.getLocation());
        if (locationFromString != null) {
            LatLng latLng = new LatLng(locationFromString.getLatitude(), locationFromString.getLongitude());
            goToMapWithCheck(latLng);
        } else {
            Log.e(TAG, "got wrong data from server! Got: " + exhibit.getLocation());
        }
    }

    /**
     * Asks for both coarse and fine location and opens the map only when the result is true; a
     * refusal or an error does nothing.
     */
    private void goToMapWithCheck(LatLng latLng) {
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean)
                        ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(ControllerMap.newInstance(exhibit.getName(), latLng), "ControllerMap", true, false));
                }, throwable -> {

                });
    }

    @Override
    protected void onDetach(@NonNull View view) {
        // Undoes what onAttach set up: stops audio that is still playing, turns off scrolling and
        // the swipe listener, and saves the header state for the next attach.
        super.onDetach(view);
        EventBus.getDefault().unregister(ControllerExhibitionDetail.this);
        if(((MainActivity) getActivity()).getPlayerService().isPlaying()) {
            ((MainActivity) getActivity()).getPlayerService().stop();
        }
        layoutStickyHeader.setScrollingEnabled(false);
        layoutStickyHeader.setOnSwipeOutListener(null);
        lastClip = layoutStickyHeader.getLastClipDraw();
        wasHeaderVisible = layoutStickyHeader.isWasStickyHeaderVisible();
        lastMeasuredStickyHeaderHeight = layoutStickyHeader.getLastMeasuredStickyHeaderHeight();
    }

    /**
     * Toggles playback. The file is the Images-directory path named by the audio guide's ID, so an
     * ID of 42 plays the file stored as "42". Tools.setIsAudioGuidePlaying keeps the shared flag
     * in step with the player.
     */
    private void onPlayButtonClick() {
        if (((MainActivity) getActivity()).getPlayerService().isPlaying()) {
            ((MainActivity) getActivity()).getPlayerService().stop();
            Tools.setIsAudioGuidePlaying(false);
        } else {
            ((MainActivity) getActivity()).getPlayerService().play(Directories.getInstance().getPath(audioguide.getID() + "", Directories.Directory.Images).getAbsolutePath());
            Tools.setIsAudioGuidePlaying(true);
        }
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // A missing exhibit skips all content setup; scrolling, swipe handling and the header
        // restore below still run.
        exhibit = Exhibit.getSingle(Exhibit.class, "ID = %d", id);
        if (exhibit != null) {
            audioguide = null;
            List<Picture> pictureList = exhibit.getPictures();
            // The YouTube button plays the link only when the device is connected and the string
            // is a valid URL; otherwise it shows the no-connection toast.
            if(exhibit.getYoutube() != null) {
                ((MainActivity) getActivity()).getYoutubeFloatingActionButton().show();
                ((MainActivity) getActivity()).getYoutubeFloatingActionButton().setOnClickListener(v -> {
                    if (Tools.isConnected(getApplicationContext()) && URLUtil.isValidUrl(exhibit.getYoutube())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(exhibit.getYoutube())));
                    } else {
                        Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    }
                });
                layoutStickyHeader.setYoutubeVisibility(true);
            }else{
                ((MainActivity) getActivity()).getYoutubeFloatingActionButton().hide();
            }
            // A picture whose event_main_id equals this exhibit's ID is treated as the audio guide
            // and removed from the list, so it doesn't appear in the pager. If several match, all
            // are removed and the last one is kept.
            for (Iterator<Picture> iterator = pictureList.iterator(); iterator.hasNext(); ) {
                Picture picture = iterator.next();
                if (picture.getEvent_main_id() != null && picture.getEvent_main_id().equals(exhibit.getID())) {
                    audioguide = picture;
                    iterator.remove();
                }
            }

            if (audioguide != null){
                ((MainActivity) getActivity()).getAudioFloatingButton().show();
                ((MainActivity) getActivity()).getAudioFloatingButton().setOnClickListener(v -> {
                    onPlayButtonClick();
                });
                layoutStickyHeader.setAudioGuideVisibility(true);
            } else {
                ((MainActivity) getActivity()).getAudioFloatingButton().hide();
            }

            // The pager gets the list after the audio guide has been taken out.
            layoutStickyHeader.setViewPagerItems(this, pictureList);
            layoutStickyHeader.setDescription(exhibit.getDescription());
            layoutStickyHeader.setDescriptionLinkColor(Tools.appColors.primaryColor);
            // This callback is the only place title1, title2 and the position icon references are
            // set; the text-size and font calls below and the location-icon block depend on them.
            layoutStickyHeader.setOnStickyHeaderCustomize(new LayoutStickyHeader.OnStickyHeaderCustomize() {
                @Override
                public void onStickyHeaderCustomize(View sticky, View stickyStatic) {
                    title1 = (TextView) sticky.findViewById(R.id.layout_sticky_title);
                    title2 = (TextView) stickyStatic.findViewById(R.id.layout_sticky_title);
                    posSVG1 = new WeakReference<SVGImageView>((SVGImageView) sticky.findViewById(R.id.icon1));
                    posSVG2 = new WeakReference<SVGImageView>((SVGImageView) stickyStatic.findViewById(R.id.icon1));

                    //Set Text to views and views properties
                    title1.setText(exhibit.getName());
                    title2.setText(exhibit.getName());
                    Tools.setDefaultTextViewColor(getApplicationContext(), title1, title2);
                }
            });
            Tools.setDefaultTextViewColor(getApplicationContext(), layoutStickyHeader.getDescription(), backTitle, exhibitionNumber);
            Tools.changeTitleTextSize(getApplicationContext(), 1.0f, backTitle, title1, title2, layoutStickyHeader.getDescription(), exhibitionNumber, exhibitionNumber);
            Tools.changeFont(Tools.textStyles.regular, backTitle, title1, title2);
            Tools.changeFont(Tools.textStyles.light, layoutStickyHeader.getDescription(), exhibitionNumber);
            Tools.changeFont(Tools.textStyles.bold, exhibitionNumber);
            Tools.setDefaultSelector(getApplicationContext(), backArrow,
                    AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_left),
                    AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_left));
            // The tour name replaces the back title only when the exhibit has a non-empty name.
            if (!TextUtils.isEmpty(exhibit.getName()))
                backTitle.setText(getTourNameByExhibit(exhibit));
            // The location icons are shown only when the exhibit has a non-empty location string,
            // and each visibility is changed only if it differs from the target state.
            if (exhibit.getLocation() == null || exhibit.getLocation().isEmpty()) {
                if (posSVG1.get() != null && posSVG1.get().getVisibility() == View.VISIBLE)
                    posSVG1.get().setVisibility(View.GONE);
                if (posSVG2.get() != null && posSVG2.get().getVisibility() == View.VISIBLE)
                    posSVG2.get().setVisibility(View.GONE);
            } else {
                if (posSVG1.get() != null && posSVG1.get().getVisibility() == View.GONE)
                    posSVG1.get().setVisibility(View.VISIBLE);
                if (posSVG2.get() != null && posSVG2.get().getVisibility() == View.GONE)
                    posSVG2.get().setVisibility(View.VISIBLE);
            }
            if (posSVG1.get() != null)
                Tools.setDefaultSelector(getApplicationContext(), posSVG1.get(),
                        AppInfo.getSVGFile(TagHelper.TagAppInfo.i_lokalizacjagoogle),
                        AppInfo.getSVGFile(TagHelper.TagAppInfo.h_lokalizacjagoogle));
            if (posSVG2.get() != null)
                Tools.setDefaultSelector(getApplicationContext(), posSVG2.get(),
                        AppInfo.getSVGFile(TagHelper.TagAppInfo.i_lokalizacjagoogle),
                        AppInfo.getSVGFile(TagHelper.TagAppInfo.h_lokalizacjagoogle));

            // Runs after backTitle is set so the position label reflects the same tour lookup,
            // parentId first.
            setNumberOfExhibits();
        }
        layoutStickyHeader.setScrollingEnabled(true);
        // Swiping past the first picture goes to the previous exhibit, past the last to the next
        // one.
        layoutStickyHeader.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                Log.e(TAG, "onSwipeOutAtStart: ");
                if (exhibit != null)
                    goToPreviousExhibit(exhibit);
            }

            @Override
            public void onSwipeOutAtEnd() {
                Log.e(TAG, "onSwipeOutAtEnd: ");
                if (exhibit != null)
                    goToNextExhibit(exhibit);
            }
        });
        layoutStickyHeader.restore(lastClip, wasHeaderVisible, lastMeasuredStickyHeaderHeight);
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if(layoutStickyHeader != null) {
            layoutStickyHeader.setOnScrollListener(null);
            layoutStickyHeader.free();
        }
    }

    @Override
    public void onDestroy() {
        // Frees both location icons and the header, then drops the references so nothing calls
        // back into them, and resets the shared player.
        if (posSVG1 != null && posSVG1.get() != null)
            posSVG1.get().free();
        if (posSVG2 != null && posSVG2.get() != null)
            posSVG2.get().free();
        if(layoutStickyHeader != null) {
            layoutStickyHeader.setOnScrollListener(null);
            layoutStickyHeader.setOnSwipeOutListener(null);
            layoutStickyHeader.free();
        }
        layoutStickyHeader = null;
        exhibit = null;
        ((MainActivity) getActivity()).getPlayerService().reset();
        super.onDestroy();
    }

    /**
     * Re-applies text sizes when the size setting changes; the EventBus registration is removed in
     * onDetach.
     */
    public void onEvent(EventChangeSize event) {
        Tools.changeTitleTextSize(getApplicationContext(), 1.0f, backTitle, title1, title2, layoutStickyHeader.getDescription(), exhibitionNumber);
    }
}
