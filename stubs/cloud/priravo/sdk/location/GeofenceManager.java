/*
 * Stands in for the beacon SDK's GeofenceManager, which can't be had; it only keeps what the
 * module builds it from.
 */
package cloud.priravo.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.priravo.sdk.settings.SettingsManager;

import com.google.gson.Gson;

public class GeofenceManager {
    private final Context context;
    private final SettingsManager settingsManager;
    private final SharedPreferences preferences;
    private final Gson gson;
    private final PlayServiceManager playServiceManager;

    public GeofenceManager(Context context, SettingsManager settingsManager, SharedPreferences preferences,
                           Gson gson, PlayServiceManager playServiceManager) {
        this.context = context;
        this.settingsManager = settingsManager;
        this.preferences = preferences;
        this.gson = gson;
        this.playServiceManager = playServiceManager;
    }
}
