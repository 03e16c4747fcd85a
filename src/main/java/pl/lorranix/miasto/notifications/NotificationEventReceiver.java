/*
 * Schedules exact wake-up alarms for a calendar event, a stored notification or a bare time. Each
 * alarm is a broadcast PendingIntent aimed back at this receiver, carrying the start action and an
 * EVENT_TITLE extra. When it fires, onReceive turns it into a NotificationIntentService intent and
 * starts that with startWakefulService, which holds a wake lock until the service releases it.
 * Cancelling rebuilds a PendingIntent with the same action and request code. PendingIntent
 * matching ignores extras, so the code alone picks out which alarm is affected.
 */
package pl.lorranix.miasto.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import org.joda.time.DateTime;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.database.models.Event;
import pl.lorranix.miasto.database.models.Notification;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    private static final String TAG = "NotificationEvent";

    /**
     * The alarm fires at event.getStarts(), read as wall-clock epoch milliseconds because the type
     * is RTC_WAKEUP. Scheduling the same event again reuses its request code, so AlarmManager
     * replaces the earlier alarm instead of adding a second one.
     */
    public static void setupAlarm(Context context, Event event) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent = getStartPendingIntent(context, event);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Wakes up the device in Doze Mode
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    event.getStarts(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Wakes up the device in Idle Mode
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, event.getStarts(), alarmIntent);
        } else {
            // Before KitKat, set already delivers at the requested time, so there is no exact
            // variant to choose.
            alarmManager.set(AlarmManager.RTC_WAKEUP, event.getStarts(), alarmIntent);
        }
    }

    /**
     * code is the PendingIntent request code. Scheduling again with the same code replaces the
     * earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new content text.
     */
    public static void setupAlarm(Context context, Notification notification, int code) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent = getStartPendingIntent(context, notification.getContent(), code);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Wakes up the device in Doze Mode
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    notification.getDate(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Wakes up the device in Idle Mode
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, notification.getDate(), alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, notification.getDate(), alarmIntent);
        }
    }

    public static void setupAlarm(Context context, DateTime dateTime, int code) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // An alarm scheduled only by time has no text of its own, so the body is the default
        // notification title.
        PendingIntent alarmIntent = getStartPendingIntent(context, context.getString(R.string.notification_title), code);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Wakes up the device in Doze Mode
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    dateTime.getMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Wakes up the device in Idle Mode
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, dateTime.getMillis(), alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getMillis(), alarmIntent);
        }
    }

    /**
     * code must equal the request code used when the alarm was scheduled. For an Event that is the
     * negated ID, so event 7 is cancelled with -7. Both the AlarmManager entry and the
     * PendingIntent are cancelled.
     */
    public static void cancelAlarm(Context context, int code) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent = getDeleteIntent(context, code);

        alarmManager.cancel(alarmIntent);
        alarmIntent.cancel();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Intent deleteIntent = null;
        if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
            Log.i(getClass().getSimpleName(), "onReceive from alarm, starting notification service");
            // If the intent has no extras the title becomes an empty string, and the notification
            // text is then empty. If extras exist without the key, getString returns null, and the
            // service later falls back to the default title.
            String eventTitle = intent.getExtras() != null ? intent.getExtras().getString("EVENT_TITLE") : "";
            deleteIntent = NotificationIntentService.createIntentStartNotificationService(context, eventTitle);
        } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
            Log.i(getClass().getSimpleName(), "onReceive delete notification action, starting notification service to handle delete");
            deleteIntent = NotificationIntentService.createIntentDeleteNotification(context);
        }
        // An action other than the two above starts nothing, so no wake lock is taken.
        if (deleteIntent != null)
            startWakefulService(context, deleteIntent);
    }

    private static PendingIntent getStartPendingIntent(Context context, Event event) {
        Intent alarmIntent = new Intent(context, NotificationEventReceiver.class);
        alarmIntent.putExtra("EVENT_TITLE", event.getTitle());
        alarmIntent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        // The request code keeps each event's alarm apart: the negated event ID, so it does not
        // clash with the server notifications' alarms, which use their positive IDs.
        return PendingIntent.getBroadcast(context, -event.getID().intValue(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getStartPendingIntent(Context context, String string, int code) {
        Intent alarmIntent = new Intent(context, NotificationEventReceiver.class);
        alarmIntent.putExtra("EVENT_TITLE", string);
        alarmIntent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        Log.e(TAG, "getStartPendingIntent: creating notification of code: " + code);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per code and overwrites its EVENT_TITLE with
        // the latest string.
        return PendingIntent.getBroadcast(context, code, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getDeleteIntent(Context context) {
        Intent alarmIntent = new Intent(context, NotificationEventReceiver.class);
        // Although named a delete intent, this carries the start action with code 0, so it does not
        // reach the delete branch.
        alarmIntent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        return PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static PendingIntent getDeleteIntent(Context context, int code) {
        Intent alarmIntent = new Intent(context, NotificationEventReceiver.class);
        alarmIntent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        Log.e(TAG, "getDeleteIntent: cancelling notification of code: " + code);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this action and code before
        // creating a new one.
        return PendingIntent.getBroadcast(context, code, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
