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

@RunWith(RobolectricTestRunner.class)
public class ControllerEventTest {

    @Test
    public void eventGoesToTheCalendarAndRemindsAtItsStart() throws Exception {
        MainActivity main = AppHost.mainScreen();
        main.findViewById(R.id.left_drawer_item_5).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerCalendar
                && AppHost.texts(AppHost.top(main).getView()).contains("Nocne zwiedzanie"), 10000));
        AppHost.tap(AppHost.top(main).getView().findViewById(R.id.recyclerView), "Nocne zwiedzanie");
        assertTrue(AppHost.pumpUntil(() -> AppHost.top(main) instanceof ControllerEvent, 10000));
        View event = AppHost.top(main).getView();
        assertTrue(AppHost.texts(event).contains("Nocne zwiedzanie"));
        Event stored = Event.getSingle(Event.class, "ID = %d", 71L);

        event.findViewById(R.id.icon1).performClick();
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Nocne zwiedzanie", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals((long) stored.getStarts(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        int before = alarms.getScheduledAlarms().size();
        event.findViewById(R.id.icon2).performClick();
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(before + 1, scheduled.size());
        ScheduledAlarm reminder = null;
        for (ScheduledAlarm alarm : scheduled) {
            if ("Nocne zwiedzanie".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EVENT_TITLE"))) {
                reminder = alarm;
            }
        }
        assertEquals((long) stored.getStarts(), reminder.triggerAtTime);

        alarms.fireAlarm(reminder);
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.pumpUntil(() -> shadowOf(notifications).size() > 0, 10000));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Nocne zwiedzanie", shadowOf(posted).getContentText().toString());
    }
}
