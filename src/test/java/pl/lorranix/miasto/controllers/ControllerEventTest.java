/*
 * Opens the night tour from the calendar and checks both actions of the event screen. The first
 * icon starts a calendar insert carrying the title and the start of the stored event with ID 71.
 * The second icon schedules an alarm due at that same start. A second reminder, set on the fair,
 * must add its own alarm rather than replace the first. Firing both alarms must post two
 * notifications, one per title. The reminder helper finds an alarm by the EVENT_TITLE extra of its
 * pending intent, and the month-stepping helpers come from ControllerCalendarTest.
 */
package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.views.CustomSpinner;

@RunWith(RobolectricTestRunner.class)
public class ControllerEventTest {

    @Test
    public void eventGoesToTheCalendarAndRemindsAtItsStart() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_5).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerCalendar, 10000));
        Calendar nightTour = ControllerCalendarTest.inDays(1);
        // The same month step as the calendar test: if tomorrow is next month, the spinner moves
        // one forward.
        if (!ControllerCalendarTest.sameMonth(nightTour, Calendar.getInstance())) {
            CustomSpinner spinner = AppHost.top(main).getView().findViewById(R.id.spinner);
            spinner.setSelection(spinner.getSelectedItemPosition() + 1);
        }
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(AppHost.top(main).getView()).contains("Nocne zwiedzanie"), 10000));
        AppHost.tap(AppHost.top(main).getView().findViewById(R.id.recyclerView), "Nocne zwiedzanie");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerEvent, 10000));
        View event = AppHost.top(main).getView();
        assertTrue(AppHost.texts(event).contains("Nocne zwiedzanie"));
        // The stored start time is the expected value for both the calendar intent and the alarm.
        Event stored = Event.getSingle(Event.class, "ID = %d", 71L);

        event.findViewById(R.id.icon1).performClick();
        // getNextStartedActivity hands back the intent that the click started and removes it from
        // the shadow's queue.
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Nocne zwiedzanie", insert.getStringExtra(CalendarContract.Events.TITLE));
        // The cast picks assertEquals(long, long); a missing extra would read as the default 0.
        assertEquals((long) stored.getStarts(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        // The count is taken as a baseline, so the check below demands exactly one new alarm
        // whatever was scheduled before.
        int before = alarms.getScheduledAlarms().size();
        event.findViewById(R.id.icon2).performClick();
        assertEquals(before + 1, alarms.getScheduledAlarms().size());
        // If no alarm carries the title, reminder returns null and reading triggerAtTime fails the
        // test.
        assertEquals((long) stored.getStarts(), reminder(alarms, "Nocne zwiedzanie").triggerAtTime);

        // "remind me" on the fair too: each event keeps its own reminder
        main.onBackPressed();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerCalendar, 10000));
        View calendar = AppHost.top(main).getView();
        // Going back leaves the spinner on the tour's month, so it steps forward only when neither
        // the fair's first nor last day is in that month.
        if (!ControllerCalendarTest.sameMonth(ControllerCalendarTest.inDays(5), nightTour)
                && !ControllerCalendarTest.sameMonth(ControllerCalendarTest.inDays(7), nightTour)) {
            CustomSpinner spinner = calendar.findViewById(R.id.spinner);
            spinner.setSelection(spinner.getSelectedItemPosition() + 1);
        }
        assertTrue(AppHost.pumpUntil(() -> AppHost.texts(calendar).contains("Jarmark"), 10000));
        AppHost.tap(calendar.findViewById(R.id.recyclerView), "Jarmark");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerEvent, 10000));
        AppHost.top(main).getView().findViewById(R.id.icon2).performClick();
        // Two alarms over the baseline prove the fair's reminder did not replace the tour's.
        assertEquals(before + 2, alarms.getScheduledAlarms().size());

        // each reminder comes due on its own day
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        alarms.fireAlarm(reminder(alarms, "Nocne zwiedzanie"));
        // The counts are waited for one after the other, so each fired alarm must add a
        // notification of its own.
        assertTrue(AppHost.pumpUntil(() -> shadowOf(notifications).size() == 1, 10000));
        alarms.fireAlarm(reminder(alarms, "Jarmark"));
        assertTrue(AppHost.pumpUntil(() -> shadowOf(notifications).size() == 2, 10000));
        List<String> posted = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            posted.add(shadowOf(notification).getContentText().toString());
        }
        // containsAll ignores the order in which the notifications were posted.
        assertTrue(posted.containsAll(Arrays.asList("Nocne zwiedzanie", "Jarmark")));
    }

    /**
     * Scans the scheduled alarms in order and returns the first whose saved intent has EVENT_TITLE
     * equal to the title, or null if none does. Calling equals on the title keeps an alarm without
     * that extra from throwing.
     */
    private static ScheduledAlarm reminder(ShadowAlarmManager alarms, String title) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (title.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EVENT_TITLE"))) {
                return alarm;
            }
        }
        return null;
    }
}
