/*
 * Stands in for the beacon SDK's Logger, which can't be had; it writes to the Android log.
 */
package cloud.priravo.sdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "ProxiCloudSdk";

    public static final Logger log = new Logger();

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public void logError(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
