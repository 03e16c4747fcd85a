package pl.lorranix.miasto.controllers.notifications_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.database.models.Notification;
import pl.lorranix.miasto.utils.Tools;

/**
 * Server notifications (job 18): the check the full download schedules fetches them, sets an alarm per future
 * notification and cancels a deleted one; the alarm posts the notification; the list shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NotificationsTest {

    /** The live alarm whose PendingIntent has the given request code, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, int code) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && !shadowOf(alarm.operation).isCanceled() && shadowOf(alarm.operation).getRequestCode() == code
                    && alarm.operation.isBroadcast()) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void checkSetsAlarmsThatPostTheNotifications() throws Exception {
        MainActivity main = AppHost.mainScreen();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        // an earlier check scheduled notification 52, which the server now marks deleted
        Notification cancelled = new Notification();
        cancelled.setContent("Koncert na Rynku odwołany");
        cancelled.setDate(System.currentTimeMillis() + 3600_000L);
        Tools.setNotification(AppHost.app(), cancelled, 52);
        assertNotNull(alarm(alarms, 52));

        // the repeating check the full download scheduled comes due
        PendingIntent check = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (scheduled.operation != null && scheduled.operation.isService()) {
                check = scheduled.operation;
                assertEquals(60 * 60 * 1000L, scheduled.interval);
                // the first check runs at once, not an interval after the first start
                assertTrue(scheduled.getTriggerAtMs() <= System.currentTimeMillis());
            }
        }
        check.send();
        // an alarm for the Polish notification at its date, none for the English one, and 52's is cancelled
        assertTrue(AppHost.pumpUntil(() -> alarm(alarms, 51) != null && alarm(alarms, 52) == null, 20000));
        long tomorrow18 = LocalDate.now().plusDays(1).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(tomorrow18, alarm(alarms, 51).getTriggerAtMs());
        assertNull(alarm(alarms, 151));

        alarm(alarms, 51).operation.send();
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.pumpUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Jutro nocne zwiedzanie ratusza".equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))), 20000));

        main.findViewById(R.id.left_drawer_item_11).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.notifications_list_recycler_view) != null
                && AppHost.texts(main.findViewById(R.id.notifications_list_recycler_view)).contains("Jutro nocne zwiedzanie ratusza"), 20000));
    }
}
