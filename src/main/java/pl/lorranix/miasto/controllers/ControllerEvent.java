/*
 * Shows one event's details in a sticky-header layout, loading the event by the id given through
 * setEventId when the view attaches. The header customize callback fills two copies of the date,
 * time and icon views, one in the scrolling header and one in the static header, and both copies
 * get the same styling and click handling. Header scroll state is saved on detach and passed back
 * to restore on the next attach. Icon clicks add the event to the calendar, set a notification,
 * or, once location permissions are granted, open a map at the event's coordinates.
 */
package pl.lorranix.miasto.controllers;

import android.Manifest;
import android.content.Context;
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
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.LayoutStickyHeader;

import static pl.lorranix.miasto.xml.TagHelper.TagAppInfo.*;

@ContentView(value = R.layout.fragment_event, withEventBus = true, screenName = "Event")
public class ControllerEvent extends BaseController implements View.OnClickListener {

  private static final String TAG = "ControllerNewsDetail";

  @BindView(R.id.stickyLayout) protected LayoutStickyHeader layoutStickyHeader;
  @BindView(R.id.back_arrow) protected SVGImageView backArrow;
  @BindView(R.id.back_title) protected TextView backTitle;

  /**
   * Loaded in onAttach; stays null when no row matches the id, and then nothing in the view is
   * filled.
   */
  private Event event;
  /**
   * Must be set before the view attaches, since onAttach looks up the event by it.
   */
  private Long id;
  /**
   * For dates and times the trailing 1 is the sticky header copy and 2 the static copy; for the
   * icons the first digit picks the button and the second digit the header copy. All are assigned
   * only inside the header customize callback.
   */
  private TextView date1, date2, time1, time2;
  private SVGImageView icon11, icon12, icon21, icon22, icon31, icon32;

  @OnClick(R.id.back_arrow_linear)
  public void onBackArrowClick() {
    getActivity().onBackPressed();
  }

  private static final SimpleDateFormat FORMATTER1 = new SimpleDateFormat("dd", Locale.getDefault());
  private static final SimpleDateFormat FORMATTER2 = new SimpleDateFormat("dd.MM", Locale.getDefault());
  private static final SimpleDateFormat FORMATTER3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
  /**
   * Header clip saved in onDetach and handed to restore; null until the first detach.
   */
  private Integer lastClip;

  /**
   * Returns this so the id can be set in the same expression that creates the controller.
   */
  public ControllerEvent setEventId(Long id) {
    this.id = id;
    return this;
  }

  @Override protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
    return null;
  }

  @Override protected void onAttach(@NonNull View view) {
    super.onAttach(view);
    Context context = view.getContext();
    layoutStickyHeader.setViewPagerBackgroundColor(Color.BLACK);
    // Looks up by id; a null result skips all the binding below and leaves the layout unfilled.
    event = Event.getSingle(Event.class, "ID = %d", id);
    if(event != null) {
      layoutStickyHeader.setViewPagerItems(this, event.getPictures());
      layoutStickyHeader.setDescriptionLinkColor(Tools.appColors.primaryColor);
      layoutStickyHeader.setDescription(event.getContent());
      layoutStickyHeader.setOnStickyHeaderCustomize((sticky, stickyStatic) -> {
        date1 = (TextView) sticky.findViewById(R.id.date);
        time1 = (TextView) sticky.findViewById(R.id.time);
        icon11 = (SVGImageView) sticky.findViewById(R.id.icon1);
        icon21 = (SVGImageView) sticky.findViewById(R.id.icon2);
        icon31 = (SVGImageView) sticky.findViewById(R.id.icon3);

        date2 = (TextView) stickyStatic.findViewById(R.id.date);
        time2 = (TextView) stickyStatic.findViewById(R.id.time);
        icon12 = (SVGImageView) stickyStatic.findViewById(R.id.icon1);
        icon22 = (SVGImageView) stickyStatic.findViewById(R.id.icon2);
        icon32 = (SVGImageView) stickyStatic.findViewById(R.id.icon3);

        // Both bounds must be present; if either is null the date and time texts are left
        // unchanged.
        Long dateStart = event.getStarts();
        Long dateEnds = event.getEnds();

        if(dateStart != null && dateEnds != null) {
          Date dStart = new Date(dateStart);
          Date dEnds = new Date(dateEnds);

          // Dates use the day.month pattern and times hour:minute, so an event running from 18:00
          // to 22:30 gets the time line "18:00 - 22:30", shown in both header copies.
          String dateStr = FORMATTER2.format(dStart) + " - " + FORMATTER2.format(dEnds);
          String timeStr = FORMATTER3.format(dStart) + " - " + FORMATTER3.format(dEnds);
          date1.setText(dateStr);
          date2.setText(dateStr);
          time1.setText(timeStr);
          time2.setText(timeStr);
        }
        Tools.setDefaultTextViewColor(context, date1, date2);
      });

      // These calls use the date, time and icon fields that the customize callback above assigns.
      Tools.setDefaultTextViewColor(context, layoutStickyHeader.getDescription(), backTitle, time1, time2);
      Tools.changeTitleTextSize(context, 1f, backTitle, date1, date2, layoutStickyHeader.getDescription(), time1, time2);
      Tools.changeFont(Tools.textStyles.bold, backTitle, date1, date2);
      Tools.changeFont(Tools.textStyles.light, layoutStickyHeader.getDescription(), time1, time2);
      Tools.setDefaultSelector(context, backArrow, AppInfo.getSVGFile(i_strzalka_left), AppInfo.getSVGFile(h_strzalka_left));

      // Each icon gets a normal and a pressed SVG, applied once for each header copy.
      Tools.setDefaultSelector(context, icon11, AppInfo.getSVGFile(i_dokalendarza), AppInfo.getSVGFile(h_dokalendarza));
      Tools.setDefaultSelector(context, icon12, AppInfo.getSVGFile(i_dokalendarza), AppInfo.getSVGFile(h_dokalendarza));
      Tools.setDefaultSelector(context, icon21, AppInfo.getSVGFile(i_powiadom), AppInfo.getSVGFile(h_powiadom));
      Tools.setDefaultSelector(context, icon22, AppInfo.getSVGFile(i_powiadom), AppInfo.getSVGFile(h_powiadom));
      Tools.setDefaultSelector(context, icon31, AppInfo.getSVGFile(i_lokalizacjagoogle), AppInfo.getSVGFile(h_lokalizacjagoogle));
      Tools.setDefaultSelector(context, icon32, AppInfo.getSVGFile(i_lokalizacjagoogle), AppInfo.getSVGFile(h_lokalizacjagoogle));

      // Both header copies reuse the ids icon1 to icon3, so the single onClick switch serves both.
      icon11.setOnClickListener(this);
      icon12.setOnClickListener(this);
      icon21.setOnClickListener(this);
      icon22.setOnClickListener(this);
      icon31.setOnClickListener(this);
      icon32.setOnClickListener(this);

      // The map button is shown only when the event has a non-null, non-empty location string.
      if(event.getLocation() != null && !event.getLocation().isEmpty()) {
        if(icon31.getVisibility() == View.GONE) {
          icon31.setVisibility(View.VISIBLE);
        }
        if(icon32.getVisibility() == View.GONE) {
          icon32.setVisibility(View.VISIBLE);
        }
      } else {
        if(icon31.getVisibility() == View.VISIBLE) {
          icon31.setVisibility(View.GONE);
        }
        if(icon32.getVisibility() == View.VISIBLE) {
          icon32.setVisibility(View.GONE);
        }
      }

      if(!TextUtils.isEmpty(event.getTitle())) {
        backTitle.setText(event.getTitle());
      }
      layoutStickyHeader.setScrollingEnabled(true);
      // On the first attach lastClip and the height are null and wasHeaderVisible is false.
      layoutStickyHeader.restore(lastClip, wasHeaderVisible, lastMeasuredStickyHeaderHeight);
    }
  }

  /**
   * Saved with lastClip on each detach so that reattaching restores the header's visibility and
   * measured height.
   */
  private boolean wasHeaderVisible;
  private Integer lastMeasuredStickyHeaderHeight;

  @Override protected void onDetach(@NonNull View view) {
    // Reads the header state on every detach; onAttach passes these values back to restore.
    layoutStickyHeader.setScrollingEnabled(false);
    lastClip = layoutStickyHeader.getLastClipDraw();
    wasHeaderVisible = layoutStickyHeader.isWasStickyHeaderVisible();
    lastMeasuredStickyHeaderHeight = layoutStickyHeader.getLastMeasuredStickyHeaderHeight();
    super.onDetach(view);
  }

  /**
   * Clears the scroll listener and frees the header when the view is torn down; onDestroy repeats
   * this behind the same null check.
   */
  @Override protected void onDestroyView(View view) {
    super.onDestroyView(view);
    if(layoutStickyHeader != null) {
      layoutStickyHeader.setOnScrollListener(null);
      layoutStickyHeader.free();
    }
  }

  /**
   * The icon fields are set only in the header callback, so they stay null if that callback never
   * ran, for example when no event was found.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if(icon11 != null) icon11.free();
    if(icon21 != null) icon21.free();
    if(icon31 != null) icon31.free();
    if(icon12 != null) icon12.free();
    if(icon22 != null) icon22.free();
    if(icon32 != null) icon32.free();
    if(layoutStickyHeader != null) {
      layoutStickyHeader.setOnScrollListener(null);
      layoutStickyHeader.free();
    }
  }

  /**
   * Delivered through the event bus enabled in ContentView; reapplies the title size to the same
   * views that onAttach sized.
   */
  public void onEvent(EventChangeSize event) {
    Log.d(TAG, "onEvent: ControllerEvent");
    Tools.changeTitleTextSize(getApplicationContext(), 1f, backTitle, date1, date2, time1, time2, layoutStickyHeader.getDescription());
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    switch(id) {
      case R.id.icon1:
        Tools.addEventToCalendar(getActivity(), event);
        break;
      case R.id.icon2:
        Tools.setNotification(getApplicationContext(), event);
        break;
      case R.id.icon3:
        // A null result means the string could not be turned into a Location, and then only an
        // error is logged.
        Location location = ApiUtils.locationFromString(event.getLocation());
        if(location != null) {
          LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
          goToMapWithCheck(latLng);
        } else {
          Log.e(TAG, "got wrong data from server! Got: " + event.getLocation());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Requests coarse and fine location; RxPermissions emits true only when every requested
   * permission is granted, and only then is the current screen replaced by a map centred on the
   * coordinates and titled with the event title. An error from the request is dropped.
   */
  @SuppressWarnings("ResultOfMethodCallIgnored") private void goToMapWithCheck(LatLng latLng) {
    new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
      if(granted) {
        ControllerMap controllerMap = ControllerMap.newInstance(event.getTitle(), latLng);
        ((MainActivity) getActivity()).replaceFragment(
            new EventChangeFragment(controllerMap, "ControllerMap", true, false));
      }
    }, throwable -> {});
  }
}
