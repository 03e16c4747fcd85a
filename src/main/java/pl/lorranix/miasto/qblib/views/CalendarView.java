/*
 * Draws one month as a grid of day cells and redraws it whenever the current day changes.
 * setCurrentDay, or the month-stepping methods that call it, derives a CalendarParams and builds a
 * new vertical layout. That layout is a Monday-to-Sunday header row, then week rows padded with
 * filler cells before day 1 and after the last day. Cell contents come from a CalendarBinder, and
 * CalendarChanged is told of each new day. With asyncLoad set, the grid is built on a new thread
 * and attached through post; otherwise it is built and attached at once.
 */
package pl.lorranix.miasto.qblib.views;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import pl.lorranix.miasto.R;

public class CalendarView extends LinearLayout {

    private static final SimpleDateFormat MONTH_FORMATTER = new SimpleDateFormat("EEEE", Locale.getDefault());
    private static final int[] DAYS_OF_WEEK = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
            Calendar.SUNDAY};

    /**
     * When true, adjustView builds the grid on a background thread, and addCalendar(ViewGroup)
     * attaches it through post.
     */
    private boolean asyncLoad;
    private Thread asyncThread;

    /**
     * A private copy of the last day shown; it blocks redraws for an unchanged instant and is the
     * base for month stepping.
     */
    private Calendar previousDay;

    private CalendarBinder calendarBinder;
    private CalendarChanged calendarChanged;

    /**
     * Maps month index 0 to 11, matching Calendar.MONTH, to a localized name; it stays null until
     * initMonths runs with a non-null context.
     */
    private static HashMap<Integer, String> MONTHS;

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public CalendarView(Context context) {
        super(context);
        initializeView();
    }

    private void initializeView() {
        super.setOrientation(VERTICAL);
    }

    public void setAsyncLoad(boolean asyncLoad) {
        this.asyncLoad = asyncLoad;
    }

    /**
     * Null means now. Equality is by exact milliseconds, so the same date at another time of day
     * still rebuilds the grid. The stored field, the params and the listener each get their own
     * copy, so none of them shares the caller's instance.
     */
    public void setCurrentDay(Calendar currentDay) {
        if (currentDay == null) {
            currentDay = Calendar.getInstance();
        }

        if (previousDay == null || previousDay.getTimeInMillis() != currentDay.getTimeInMillis()) {
            this.previousDay = copyCalendar(currentDay);
            adjustView(new CalendarParams(copyCalendar(currentDay))); //is there any better way to immutable calendar?

            if (calendarChanged != null) {
                calendarChanged.onCalendarChanged(copyCalendar(currentDay));
            }
        }
    }

    public void setCalendarBinder(CalendarBinder calendarBinder) {
        this.calendarBinder = calendarBinder;
    }

    public void setCalendarChanged(CalendarChanged calendarChanged) {
        this.calendarChanged = calendarChanged;
    }

    public void incrementCurrentMonth() {
        adjustCurrentMonth(1);
    }

    public void decrementCurrentMonth() {
        adjustCurrentMonth(-1);
    }

    /**
     * With no day shown yet, a null calendar reaches setCurrentDay, which shows the present
     * instead of stepping. Calendar.add keeps the day inside the new month, so day 31 plus one
     * month into a 30-day month becomes day 30.
     */
    public void adjustCurrentMonth(int adjustBy) {
        Calendar cal = null;

        if (previousDay != null) {
            cal = copyCalendar(previousDay);
            cal.add(Calendar.MONTH, adjustBy);
        }

        setCurrentDay(cal);
    }

    private void adjustView(final CalendarParams calendarParams) {
        if (asyncLoad) {
            // A new thread starts for each change; addCalendar is synchronized, so two builds
            // never run at once, and the result is handed to the UI thread.
            asyncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    addCalendar(calendarParams);
                }
            });
            asyncThread.start();
        } else {
            addCalendar(calendarParams);
        }
    }

    private synchronized void addCalendar(CalendarParams calendarParams) {
        LinearLayout monthView = getCalendarLayout();
        LinearLayout calendarRow = getCalendarLayoutRow();

        View calendarCell;

        // Setting DAY_OF_WEEK on this copy moves it to that weekday in the same week, so each
        // header cell gets a calendar with the right weekday.
        Calendar tmpCal = copyCalendar(calendarParams.firstDayOfCurrentMonth);

        // week is the column index, 0 to 6, where the next cell goes in the current row.
        int i,
                week = 0;

        for (i = 0; i < DAYS_OF_WEEK.length; i++) {
            tmpCal.set(Calendar.DAY_OF_WEEK, DAYS_OF_WEEK[i]);
            calendarRow.addView(getHeaderView(tmpCal));
        }
        monthView.addView(calendarRow);

        //layout for new week
        calendarRow = getCalendarLayoutRow();

        // Adds one filler for each weekday, counted from Monday, that comes before day 1's
        // weekday; a month starting on Wednesday gets two fillers, and week becomes 2.
        for (i = 0; i < DAYS_OF_WEEK.length; i++) {
            if (DAYS_OF_WEEK[i] == calendarParams.firstDayOfFirstWeekOfCurrentMonth) {
                break;
            }

            calendarCell = getFillerColumnView();
            calendarRow.addView(calendarCell);
            week++;
        }

        tmpCal = copyCalendar(calendarParams.firstDayOfCurrentMonth);
        while (true) {
            int day = tmpCal.get(Calendar.DAY_OF_MONTH);

            calendarCell = getColumnView(tmpCal);
            calendarRow.addView(calendarCell);
            // On the last day, week moves past that cell and the rest of the row is padded: ending
            // on Sunday (week 6 to 7) adds no filler, ending on Monday adds six.
            if (day == calendarParams.daysInCurrentMonth) {
                //increase week
                week++;

                //add filler week
                for (i = week; i < DAYS_OF_WEEK.length; i++) {
                    calendarCell = getFillerColumnView();
                    calendarRow.addView(calendarCell);
                    week++;
                }

                //add calendar week
                monthView.addView(calendarRow);

                addCalendar(monthView);

                return;
            }

            // Index 6 is Sunday, so the row is full and a new one begins; otherwise the index
            // moves to the next column.
            if (week > 5) {
                monthView.addView(calendarRow);

                //new row
                calendarRow = getCalendarLayoutRow();

                week = 0;
            } else {
                week++;
            }

            tmpCal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Replaces every child with the finished month and fades it in; in async mode this goes
     * through post, because attached views are changed on the UI thread.
     */
    private void addCalendar(final ViewGroup monthView) {
        if (asyncLoad) {
            final Thread builder = Thread.currentThread();
            super.post(new Runnable() {
                @Override
                public void run() {
                    // Only the grid built by the latest thread is attached.
                    if (builder != asyncThread) {
                        return;
                    }
                    CalendarView.super.removeAllViews();
                    CalendarView.super.addView(monthView);
                    monthView.startAnimation(getFadeInAnimation());
                }
            });
        } else {
            super.removeAllViews();
            super.addView(monthView);
            monthView.startAnimation(getFadeInAnimation());
        }
    }

    private Animation getFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        // Keeps the final alpha of 1 after the 500 ms fade.
        fadeIn.setFillAfter(true);

        return fadeIn;
    }

    @SuppressWarnings("unused")
    private void setViewBackgroundForDebug(View view, @ColorRes int backgroundRes) {
        view.setBackgroundColor(super.getResources().getColor(backgroundRes));
    }

    private LinearLayout getCalendarLayout() {
        LinearLayout calendarLayout = new LinearLayout(super.getContext());

        LinearLayout.LayoutParams calendarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        calendarLayout.setLayoutParams(calendarLayoutParams);
        calendarLayout.setOrientation(LinearLayout.VERTICAL);

        return calendarLayout;
    }

    private LinearLayout getCalendarLayoutRow() {
        LinearLayout calendarLayoutRow = new LinearLayout(super.getContext());

        // Height 0 with weight 1 gives every row, header included, an equal share of the month's
        // height; the bottom margin is 2 pixels.
        LinearLayout.LayoutParams calendarLayoutRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        //is there any better way to display equals number child views?
        calendarLayoutRowParams.weight = 1;
        calendarLayoutRowParams.bottomMargin = 2;
        calendarLayoutRow.setLayoutParams(calendarLayoutRowParams);

        return calendarLayoutRow;
    }

    private View getHeaderView(Calendar calendar) {
        // Without a binder, SimpleCalendarBinder returns null, so the cell stays an empty weighted
        // container.
        CalendarBinder binder = (calendarBinder == null) ? new SimpleCalendarBinder() : calendarBinder;

        LinearLayout view = new LinearLayout(super.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the seven cells of a row equally wide.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParams.weight = 1;
        view.setLayoutParams(viewParams);

        // The binder receives a copy, so changing it cannot move tmpCal in addCalendar.
        View bindedView = binder.getHeaderView(copyCalendar(calendar));
        if (bindedView != null) {
            view.addView(bindedView);
        }

        return view;
    }

    private View getFillerColumnView() {
        CalendarBinder binder = (calendarBinder == null) ? new SimpleCalendarBinder() : calendarBinder;

        LinearLayout view = new LinearLayout(super.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParams.weight = 1;
        view.setLayoutParams(viewParams);

        View bindedView = binder.getFillerView();
        if (bindedView != null) {
            view.addView(bindedView);
        }

        return view;
    }

    private View getColumnView(Calendar calendar) {
        CalendarBinder binder = (calendarBinder == null) ? new SimpleCalendarBinder() : calendarBinder;

        LinearLayout view = new LinearLayout(super.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParams.weight = 1;
        view.setLayoutParams(viewParams);

        View bindedView = binder.getView(copyCalendar(calendar));
        if (bindedView != null) {
            view.addView(bindedView);
        }

        return view;
    }

    //----- helper section

    public static List<CalendarMonth> getOffsetMonths(Calendar currentCalendar, int offset) {
        // Returns 2 × offset + 1 consecutive months centred on the given one; offset 2 from March
        // gives January to May. The input is copied, so the caller's calendar is untouched, and a
        // negative offset yields an empty list.
        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }

        currentCalendar = copyCalendar(currentCalendar); //is there any better way to immutable calendar?
        currentCalendar.add(Calendar.MONTH, -offset);

        List<CalendarView.CalendarMonth> calendarMonthList = new LinkedList<>();

        Calendar iterator;
        for (int i = 0; i < ((offset * 2) + 1); i++) {
            iterator = copyCalendar(currentCalendar);
            iterator.add(Calendar.MONTH, i);
            calendarMonthList.add(new CalendarView.CalendarMonth(iterator));
        }

        return calendarMonthList;
    }

    /**
     * true sets the given instance's time to 00:00:00.000 and false to 23:59:59.999; null is
     * ignored.
     */
    public static void resetCalendarDay(Calendar calendar, boolean firstDayOfTheMonth) {
        if (calendar == null)
            return;

        if (firstDayOfTheMonth) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        }
    }

    /**
     * true moves to the start of day 1, false to the end of the month's last day, such as day 30
     * at 23:59:59.999 in a 30-day month.
     */
    public static void resetCalendarMonth(Calendar calendar, boolean firstDayOfTheMonth) {
        if (calendar == null)
            return;

        if (firstDayOfTheMonth) {
            calendar.set(Calendar.DATE, 1);
        } else {
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        }
        CalendarView.resetCalendarDay(calendar, firstDayOfTheMonth);
    }

    /**
     * Compares year and day of year in the default time zone, so the time of day is ignored.
     */
    public static boolean isToday(Calendar calendar) {
        if (calendar == null)
            return false;

        Calendar current = Calendar.getInstance();
        return current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                current.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Only the instant is copied, into a Calendar with the default time zone and locale, so the
     * source's other settings are lost; a null argument throws NullPointerException.
     */
    public static Calendar copyCalendar(Calendar calendar) {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(calendar.getTimeInMillis());

        return cl;
    }

    public static void initMonths(Context context) {
        if (context != null) {
            MONTHS = new HashMap<>();
            MONTHS.put(0, context.getString(R.string.january));
            MONTHS.put(1, context.getString(R.string.february));
            MONTHS.put(2, context.getString(R.string.march));
            MONTHS.put(3, context.getString(R.string.april));
            MONTHS.put(4, context.getString(R.string.may));
            MONTHS.put(5, context.getString(R.string.june));
            MONTHS.put(6, context.getString(R.string.july));
            MONTHS.put(7, context.getString(R.string.august));
            MONTHS.put(8, context.getString(R.string.september));
            MONTHS.put(9, context.getString(R.string.october));
            MONTHS.put(10, context.getString(R.string.november));
            MONTHS.put(11, context.getString(R.string.december));
        }
    }

    public static String getMonthName(Calendar calendar) {
        if (MONTHS != null && calendar != null) {
            // Returns null until initMonths has run with a context; CalendarMonth.toString then
            // prints NULL before the year.
            return MONTHS.get(calendar.get(Calendar.MONTH));
        }

        return null;
    }

    //----- helper section

    //----- helper classes

    public static class CalendarMonth {

        /**
         * Holds the given instance itself; getOffsetMonths passes a fresh copy for each entry.
         */
        private Calendar calendar;

        public CalendarMonth() {
            this(null);
        }

        public CalendarMonth(Calendar calendar) {
            this.calendar = calendar != null ?
                    calendar :
                    Calendar.getInstance();
        }

        public Calendar getCalendar() {
            return calendar;
        }

        @Override
        public String toString() {
            return (CalendarView.getMonthName(calendar) + " " + calendar.get(Calendar.YEAR)).toUpperCase(Locale.getDefault());
        }
    }

    @SuppressWarnings("unused")
    private static class CalendarParams {

        private Calendar currentDay;
        private Calendar firstDayOfCurrentMonth;
        private int daysInCurrentMonth;
        @SuppressWarnings("unused")
        private Calendar lastDayInCurrentMonth;
        private int firstDayOfFirstWeekOfCurrentMonth;

        public CalendarParams() {
            this(null);
        }

        /**
         * Derives the month's first day, its length and day 1's weekday, which addCalendar matches
         * against DAYS_OF_WEEK to count leading fillers. Only date fields are set, so the input's
         * time of day carries over.
         */
        public CalendarParams(Calendar calendar) {
            this.currentDay = calendar != null ? calendar : Calendar.getInstance();

            firstDayOfCurrentMonth = CalendarView.copyCalendar(this.currentDay);
            firstDayOfCurrentMonth.set(Calendar.DAY_OF_MONTH, 1);
            daysInCurrentMonth = firstDayOfCurrentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            lastDayInCurrentMonth = CalendarView.copyCalendar(this.currentDay);
            lastDayInCurrentMonth.set(Calendar.DAY_OF_MONTH, daysInCurrentMonth);
            firstDayOfFirstWeekOfCurrentMonth = firstDayOfCurrentMonth.get(Calendar.DAY_OF_WEEK);
        }

    }

    public static class SimpleCalendarBinder implements CalendarBinder {

        @Override
        public View getView(Calendar currentDay) {
            return null;
        }

        @Override
        public View getHeaderView(Calendar currentDay) {
            return null;
        }

        @Override
        public View getFillerView() {
            return null;
        }

    }

    //----- helper classes

    //----- listener section

    public interface CalendarChanged {

        void onCalendarChanged(Calendar cal);

    }

    /**
     * A null return from any method leaves that cell empty.
     */
    public interface CalendarBinder {

        View getView(Calendar currentDay);

        View getHeaderView(Calendar currentDay);

        View getFillerView();

    }

    //----- listener section

}
