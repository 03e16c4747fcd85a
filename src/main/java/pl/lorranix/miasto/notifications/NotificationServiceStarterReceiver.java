/*
 * Receives broadcasts in an empty onReceive, so a delivered broadcast has no effect.
 */
package pl.lorranix.miasto.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context , Intent intent) {
    }
}
