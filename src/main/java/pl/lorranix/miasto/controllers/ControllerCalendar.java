/*
 * Shows a month calendar above a list of events read from the local database, with a month spinner
 * and arrow buttons that move the calendar. When the calendar's month changes, the spinner is
 * rebuilt around it and the month is saved to preferences, from which setLastDate restores it on
 * the next attach. Picking a spinner month loads that whole month's events into the list.
 * getCalendarItem builds each day cell and checks the database for events on that day to mark it;
 * tapping a day swaps the list to that day's events and moves the highlight away from the
 * previously tapped cell. The change listener sets currentMonth and currentYear, which the tap
 * handlers read, and each list swap closes the replaced adapter's cursor.
 */
package pl.lorranix.miasto.controllers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.modelholders.EventHolder;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.views.CalendarView;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartCursorAdapter;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.utils.UserPreferences;
import pl.lorranix.miasto.views.CustomSpinner;
import pl.lorranix.miasto.xml.TagHelper;

@ContentView(value = R.layout.fragment_calendar, screenName = "Calendar", withEventBus = true)
public class ControllerCalendar extends BaseController {
    private static final String TAG = "ControllerCalendar";

    @BindView(R.id.appBarLayout)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.constantLayout)
    protected View constantLayout;
    @BindView(R.id.calendarView)
    protected CalendarView calendarView;
    @BindView(R.id.spinner)
    protected CustomSpinner spinner;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.incButtonSVG)
    protected SVGImageView incButtonSVG;
    @BindView(R.id.decButtonSVG)
    protected SVGImageView dscButtonSVG;

    /**
     * Rebuilt on every calendar month change by adjustSpinnerItems; onSpinnerItemSelected reads
     * the picked month from it.
     */
    private CalendarArrayAdapter spinnerAdapter;
    /**
     * Current list adapter; each month load or day tap replaces it, and it owns the open cursor.
     */
    private SmartCursorAdapter<EventHolder> recyclerViewAdapter;
    /**
     * Zero-based month and full year of the calendar's current page, as last reported by the
     * change listener; day taps combine them with the cell's day number.
     */
    private int currentMonth;
    private int currentYear;
    /**
     * Image of the last tapped day cell, kept so its highlight can be cleared when another day or
     * month is picked.
     */
    private SVGImageView lastSVG;
    /**
     * True when lastSVG is today's cell, whose active look is then left as it is instead of being
     * cleared.
     */
    private Boolean wasCurrentDay = false;

    private UserPreferences userPreferences;

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        Context context = view.getContext();

        // Each arrow gets a selector of two SVG images, the i_ and h_ variants, both sized to the
        // arrow_calendar dimension.
        Tools.setDefaultSelector(context, dscButtonSVG, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_left), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_left), getResources().getDimension(R.dimen.arrow_calendar), getResources().getDimension(R.dimen.arrow_calendar));
        Tools.setDefaultSelector(context, incButtonSVG, AppInfo.getSVGFile(TagHelper.TagAppInfo.i_strzalka_right), AppInfo.getSVGFile(TagHelper.TagAppInfo.h_strzalka_right), getResources().getDimension(R.dimen.arrow_calendar), getResources().getDimension(R.dimen.arrow_calendar));

        // Created before setLastDate and before any change callback, both of which read or write
        // the saved year and month through it.
        userPreferences = new UserPreferences(context);

        // Day cells and weekday header cells both come from getCalendarItem; the boolean picks
        // which kind is built.
        calendarView.setCalendarBinder(new CalendarView.SimpleCalendarBinder() {
            @Override
            public View getView(Calendar currentDay) {
                return getCalendarItem(currentDay, false);
            }

            @Override
            public View getHeaderView(Calendar currentDay) {
                return getCalendarItem(currentDay, true);
            }
        });
        calendarView.setCalendarChanged(new CalendarView.CalendarChanged() {
            @Override
            public void onCalendarChanged(Calendar calendar) {
                // Within this listener the spinner is rebuilt first, then the app bar is opened so
                // the calendar is fully visible, then the new month and year are kept for day taps
                // and saved for the next attach.
                adjustSpinnerItems(calendar);
                appBarLayout.setExpanded(true, true);
                currentMonth = calendar.get(Calendar.MONTH);
                currentYear = calendar.get(Calendar.YEAR);

                userPreferences.set(UserPreferences.Key.CAL_YEAR, currentYear);
                userPreferences.set(UserPreferences.Key.CAL_MONTH, currentMonth);
            }
        });

        calendarView.setAsyncLoad(true);
        // Needs userPreferences, created above, to read the saved year and month.
        setLastDate();

        // Waits for the first layout pass that gives constantLayout a height, then pushes the
        // calendar down by that height and sizes the toolbar to match, so the fixed header and the
        // collapsing toolbar line up.
        constantLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Layout passes with zero height are ignored, and the listener stays registered
                // until a real height arrives.
                if (constantLayout != null && constantLayout.getHeight() > 0) {
                    CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams)
                            calendarView.getLayoutParams();
                    params.topMargin = constantLayout.getHeight();

                    calendarView.setLayoutParams(params);

                    params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
                    params.height = constantLayout.getHeight();

                    toolbar.setLayoutParams(params);

                    // The listener removes itself so the sizing runs once; before Jelly Bean only
                    // the older removeGlobalOnLayoutListener exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        constantLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        constantLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        // Fade the calendar out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    calendarView.setAlpha(1F);
                } else {
                    // Fade distance is the part of the calendar that can scroll away: its height
                    // minus the fixed header's. Example: a calendar of 600 px and a header of 100
                    // px give 500; an offset of -250 yields 250 * 100 / 500 / 100 = 0.5 and alpha
                    // 0.5, while -700 is clamped to 500 and gives alpha 0.
                    float p100 = (float) calendarView.getHeight() - constantLayout.getHeight();
                    float pX = -verticalOffset;
                    if (pX > p100) {
                        pX = p100;
                    }
                    float result = 100 * pX;
                    result /= p100;
                    result /= 100;

                    calendarView.setAlpha(1F - result);
                }
            }
        });

        // The cast requires the host activity to be MainActivity; its getPinQr view is handed to
        // the list's scroll listener.
        Tools.setupRecyclerOnScrollListener(recyclerView, ((MainActivity) getActivity()).getPinQr());
    }

    /**
     * Moves the calendar to the first day of the saved month, so any saved month opens on a valid
     * date.
     */
    public void setLastDate() {
        int year = userPreferences.getInt(UserPreferences.Key.CAL_YEAR);
        int month = userPreferences.getInt(UserPreferences.Key.CAL_MONTH);

        Log.d(TAG, "setLastDate: year: " + year + " month: " + month);

        // month is zero-based, so only the year tells whether a date was saved
        if (year != 0) {
            calendarView.setCurrentDay(new GregorianCalendar(year, month, 1));
        } else {
            calendarView.setCurrentDay(null);
        }
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The adapter is still null when no month or day was ever loaded, and this guard lets
        // teardown skip it in that case.
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.closeCursor();
        }

        // Both arrow images are freed together, and only when both views are still bound.
        if (dscButtonSVG != null && incButtonSVG != null) {
            dscButtonSVG.free();
            incButtonSVG.free();
        }

        // Resources are released before the base teardown runs.
        super.onDestroy();
    }

    /**
     * The SVG arrows and the plain decButton and incButton views trigger the same month moves.
     */
    @OnClick(R.id.incButtonSVG)
    public void onIncButtonClickSVG() {
        calendarView.incrementCurrentMonth();
    }

    @OnClick(R.id.decButtonSVG)
    public void onDecButtonClickSVG() {
        calendarView.decrementCurrentMonth();
    }

    @OnClick(R.id.decButton)
    public void onDecButtonClick() {
        calendarView.decrementCurrentMonth();
    }

    @OnClick(R.id.incButton)
    public void onIncButtonClick() {
        calendarView.incrementCurrentMonth();
    }

    /**
     * Only CalendarMonth items are acted on. The calendar jumps to the picked month, the list is
     * filled with that whole month's events, and a day highlighted by an earlier tap is reset to
     * an empty selector unless it was today's cell.
     */
    @OnItemSelected(R.id.spinner)
    public void onSpinnerItemSelected(int position) {
        if (spinnerAdapter.getItem(position) instanceof CalendarView.CalendarMonth) {
            CalendarView.CalendarMonth calendarMonth =
                    (CalendarView.CalendarMonth) spinnerAdapter.getItem(position);
            Calendar cal = calendarMonth.getCalendar();
            calendarView.setCurrentDay(cal);
            adjustListViewItems(cal);
            if (lastSVG != null && !wasCurrentDay)
                Tools.setDefaultSelector(getRouter().getActivity(),
                        lastSVG,
                        null,
                        null,
                        100F,
                        100F);
        }
    }

    /**
     * Offset subtracted from the month bounds and added to the day bounds before querying; at zero
     * the computed bounds are used unchanged.
     */
    private static final int TIMEZONE_FIX = 0;
    /**
     * The language is read when the controller is created. %1$s and %2$s become the month start and
     * end, in milliseconds.
     */
    private final String MONTH_WHERE_CLAUSE =
            "(IS_DELETED IS NULL OR IS_DELETED = 0) AND LANGUAGE = '" +
                    ThisApplication.getUserPreferences().getCurrentAppLang().getName() +
                    "' AND STARTS IS NOT NULL AND ENDS IS NOT NULL AND "
                    + "((STARTS >= %1$s AND STARTS <= %2$s) OR "
                    + "(ENDS >= %1$s AND ENDS <= %2$s) OR "
                    + "(STARTS <= %1$s AND ENDS >= %2$s)) "
                    + "ORDER BY STARTS";
    /**
     * The six ? placeholders, filled as start and end pairs by getCalendarItem, match an event
     * that starts in the day, ends in it, or spans it; only existence is checked, so there is no
     * ORDER BY.
     */
    private final String DAY_WHERE_CLAUSE =
            "(IS_DELETED IS NULL OR IS_DELETED = 0) AND LANGUAGE = '" +
                    ThisApplication.getUserPreferences().getCurrentAppLang().getName() +
                    "' AND STARTS IS NOT NULL AND ENDS IS NOT NULL AND "
                    + "((STARTS >= ? AND STARTS <= ?) OR "
                    + "(ENDS >= ? AND ENDS <= ?) OR "
                    + "(STARTS <= ? AND ENDS >= ?))";

    /**
     * Builds the spinner from CalendarView.getOffsetMonths around the given month and selects the
     * middle entry. Example: with 11 months, getCount() / 2 is 5, the sixth entry. Selecting an
     * entry reaches onSpinnerItemSelected through the listener set in the view binding.
     */
    private void adjustSpinnerItems(Calendar calendar) {
        List<CalendarView.CalendarMonth> months = CalendarView.getOffsetMonths(calendar, 5);

        spinnerAdapter = new CalendarArrayAdapter(getRouter().getActivity(),
                R.layout.month_item,
                months);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerAdapter);

        spinner.setSelection(spinnerAdapter.getCount() / 2);
    }

    /**
     * Mutates the given calendar: the reset with true supplies start, the reset with false
     * supplies end, and the calendar is left at the end value. The pair fills %1$s and %2$s, so an
     * event counts if it starts in the range, ends in it, or covers all of it.
     */
    private void adjustListViewItems(Calendar calendar) {
        CalendarView.resetCalendarMonth(calendar, true);
        long start = calendar.getTimeInMillis();
        CalendarView.resetCalendarMonth(calendar, false);
        Class c = EventHolder.class;
        long end = calendar.getTimeInMillis();

        SmartCursor smartCursor = Event.get(
                SmartDatabase.getDatabase(),
                Event.class, MONTH_WHERE_CLAUSE,
                start - TIMEZONE_FIX,
                end - TIMEZONE_FIX);
        // Replaces the adapter on each call and closes the previous adapter's cursor; onDestroy
        // closes the cursor of the last adapter created.
        SmartCursorAdapter<EventHolder> previousAdapter = recyclerViewAdapter;
        recyclerViewAdapter = new SmartCursorAdapter<EventHolder>(c, smartCursor) {
            @Override
            public void onViewDetachedFromWindow(EventHolder holder) {
                super.onViewDetachedFromWindow(holder.onDetach2());
            }
        };

        // The new adapter is attached before the old cursor is closed, so the list never holds an
        // adapter whose cursor is already closed.
        recyclerView.setAdapter(recyclerViewAdapter);
        if (previousAdapter != null) {
            previousAdapter.closeCursor();
        }
        // A fresh animator and layout manager are set on every month load.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    public void onEvent(EventChangeSize event) {
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one inflated calendar_item cell. Header cells show the weekday's first letter; day
     * cells show the day number and query the database to mark days with events. Only cells whose
     * text is a number get a tap handler.
     */
    private View getCalendarItem(Calendar currentDay, boolean isHeader) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_item, null, false);
        SVGImageView svgImageView = (SVGImageView) layout.findViewById(R.id.svgImageView);
        final TextView textView = (TextView) layout.findViewById(R.id.textView);

        Tools.setDefaultTextViewColor(getApplicationContext(), textView);
        Tools.changeFont(Tools.textStyles.regular, textView);

        if (isHeader) {
            SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.getDefault());
            // Example: a weekday formatted as Monday in the default locale becomes M.
            String text = dayFormatter.format(currentDay.getTime()).substring(0, 1).toUpperCase(Locale.getDefault());
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        } else {
            String text = Integer.toString(currentDay.get(Calendar.DAY_OF_MONTH));
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            // currentDay is changed in place: the reset with true gives the start bound, the reset
            // with false gives the end bound, and the calendar stays at the end value for the
            // isToday check below.
            CalendarView.resetCalendarDay(currentDay, true);

            String start = Long.toString(currentDay.getTimeInMillis() + TIMEZONE_FIX);
            CalendarView.resetCalendarDay(currentDay, false);
            String end = Long.toString(currentDay.getTimeInMillis() + TIMEZONE_FIX);
            // Each bound appears three times, filling the six placeholders of DAY_WHERE_CLAUSE in
            // order.
            boolean exists = SmartDatabase.exists("Event", DAY_WHERE_CLAUSE,
                    new String[]{start,
                            end,
                            start,
                            end,
                            start,
                            end});
            // Today's cell takes the active-day selector and the alternative text color and is not
            // underlined even if it has events; other days with events get bold, underlined
            // numbers.
            if (CalendarView.isToday(currentDay)) {
                Tools.setDefaultSelector(getActivity(),
                        svgImageView,
                        AppInfo.getSVGFile(TagHelper.TagAppInfo.i_kalendarz_dzien_aktywny),
                        AppInfo.getSVGFile(TagHelper.TagAppInfo.h_kalendarz_dzien_aktywny),
                        100F,
                        100F);
                Tools.setDefaultTextViewAlternativeColor(getApplicationContext(), textView);
                
            } else if (exists) {
                if (!TextUtils.isEmpty(text)) {
                    SpannableString content = new SpannableString(text);
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    textView.setText(content);
                    Tools.changeFont(Tools.textStyles.bold, textView);
                }
            }
        }

        // The pattern accepts an optional minus sign, digits and an optional decimal part, so 14
        // matches but a weekday letter does not, and header cells never get a tap handler.
        if (textView.getText().toString().matches("-?\\d+(\\.\\d+)?")) {
            svgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped day spans 00:00:00.000 to 23:59:59.999 in the device time zone,
                    // built from the shared currentYear and currentMonth and the number shown in
                    // the cell.
                    Calendar start = Calendar.getInstance();
                    start.set(currentYear, currentMonth, Integer.valueOf(textView.getText().toString()), 0, 0, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    Calendar end = Calendar.getInstance();
                    end.set(currentYear, currentMonth, Integer.valueOf(textView.getText().toString()), 23, 59, 59);
                    end.set(Calendar.MILLISECOND, 999);
                    // The trailing arguments fill %s and %d in order: STARTS between the bounds,
                    // ENDS between the bounds, or STARTS at or before the day start with ENDS at
                    // or after the day end.
                    SmartCursor smartCursor = Event.get(
                            SmartDatabase.getDatabase(),
                            Event.class,
                            "(IS_DELETED IS NULL OR IS_DELETED = 0) AND LANGUAGE = '" +
                                    ThisApplication.getUserPreferences().getCurrentAppLang().getName() +
                                    "' AND STARTS IS NOT NULL AND ENDS IS NOT NULL AND  " +
                                    "((%s BETWEEN %d AND %d) OR (%s BETWEEN %d AND %d) OR ((%s <= %d) AND (%s >= %d)))",
                            "STARTS", start.getTimeInMillis(),
                            end.getTimeInMillis(),
                            "ENDS",
                            start.getTimeInMillis(),
                            end.getTimeInMillis(),
                            "STARTS",
                            start.getTimeInMillis(),
                            "ENDS",
                            end.getTimeInMillis()
                    );
                    // Swapped the same way as a month load: the new adapter is attached first,
                    // then the old cursor is closed.
                    SmartCursorAdapter<EventHolder> previousAdapter = recyclerViewAdapter;
                    recyclerViewAdapter = new SmartCursorAdapter<EventHolder>(EventHolder.class, smartCursor) {
                        @Override
                        public void onViewDetachedFromWindow(EventHolder holder) {
                            super.onViewDetachedFromWindow(holder.onDetach2());
                        }
                    };

                    recyclerView.setAdapter(recyclerViewAdapter);
                    if (previousAdapter != null) {
                        previousAdapter.closeCursor();
                    }
                    recyclerViewAdapter.notifyDataSetChanged();

                    // The previously tapped cell loses its highlight unless it was today, which
                    // keeps its active look.
                    if (lastSVG != null && !wasCurrentDay)
                        Tools.setDefaultSelector(getActivity(),
                                lastSVG,
                                null,
                                null,
                                100F,
                                100F);

                    // Reset first so the flag describes only the cell tapped now.
                    wasCurrentDay = false;

                    Calendar cal = Calendar.getInstance();

                    // Compares the tapped day with the current date; today keeps its active
                    // selector, and any other day gets the day highlight.
                    if (Integer.valueOf(textView.getText().toString()) == cal.get(Calendar.DAY_OF_MONTH)
                            && currentMonth == cal.get(Calendar.MONTH)
                            && currentYear == cal.get(Calendar.YEAR)) {
                        wasCurrentDay = true;
                    } else {
                        Tools.setDefaultSelector(getActivity(),
                                svgImageView,
                                AppInfo.getSVGFile(TagHelper.TagAppInfo.i_kalendarz_dzien),
                                AppInfo.getSVGFile(TagHelper.TagAppInfo.h_kalendarz_dzien),
                                100F,
                                100F);
                    }

                    // Remembered so the next tap or spinner pick can clear this highlight.
                    lastSVG = svgImageView;
                }
            });
        }

        return layout;
    }

    /**
     * Styles the month spinner's entries with the app font and text color.
     */
    private class CalendarArrayAdapter extends ArrayAdapter {
        public CalendarArrayAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
        }

        @Override
        public TextView getView(int position, View convertView, ViewGroup parent) {
            // The cast requires the month_item layout's root to be a TextView.
            TextView v = (TextView) super.getView(position, convertView, parent);
            Tools.changeFont(Tools.textStyles.regular, v);
            Tools.setDefaultTextViewColor(getContext(), v);

            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows are built by getView and given the alternative background color;
            // their text is styled only when the row is a TextView.
            View row = super.getView(position, convertView, parent);
            row.setBackgroundColor(Tools.getAppColor(getContext(), Tools.appColors.alternativeColor));

            if (row instanceof TextView) {
                Tools.changeFont(Tools.textStyles.regular, (TextView) row);
                Tools.setDefaultTextViewColor(getContext(), (TextView) row);
            }

            return row;
        }
    }
}
