/*
 * Runs on the IntentService worker thread and takes one intent at a time from
 * NotificationEventReceiver. A start intent becomes a system notification showing its EVENT_TITLE,
 * and tapping it opens StartActivity. Whatever the action, the wake lock taken by the receiver's
 * startWakefulService is released when handling ends.
 */
package pl.lorranix.miasto.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.StartActivity;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.utils.Tools;

public class NotificationIntentService extends IntentService {
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";
    private static final String TAG = "NotificationIntent";

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    /**
     * The title goes under the same EVENT_TITLE key that processStartNotification reads back.
     */
    public static Intent createIntentStartNotificationService(Context context, String title) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.putExtra("EVENT_TITLE", title);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The finally block releases the receiver's wake lock even if building the notification
        // throws. Without it the device would stay awake until the lock timed out.
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action))
                processStartNotification(intent);
            if (ACTION_DELETE.equals(action))
                processDeleteNotification(intent);
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processDeleteNotification(Intent intent) {
        Log.e(TAG, "processDeleteNotification: " );
    }

    private void processStartNotification(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Reading extras assumes they are present, which createIntentStartNotificationService
        // ensures. The default title is used when the key is missing or holds null, but an empty
        // string is shown as it is.
        String eventTitle = bundle.getString("EVENT_TITLE", getString(R.string.notification_title));
        Log.e(TAG, "processStartNot: " + eventTitle);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notifiaction_bg_color))
                .setContentText(eventTitle)
                .setLargeIcon(BitmapFactory
                        .decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(eventTitle))
                .setSound(defaultSoundUri)
                .setLights(ThisApplication.getUserPreferences().getAppInfo().getAplaColor(), 300, 1000)
                .setVibrate(new long[]{0, 500, 500, 500, 500, 500});

        // One ID serves as both the PendingIntent request code and the notification ID. Each
        // notification therefore keeps its own tap intent and does not replace the one before it.
        int code = Tools.getUniqueNotificationId(getApplicationContext());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, code, new Intent(this, StartActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(code, builder.build());
    }

}
