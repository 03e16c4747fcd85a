/*
 * Stands in for the beacon SDK's InternalApplicationBootstrapper, which can't be had; only the
 * fields the component injects.
 */
package cloud.priravo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.PermissionChecker;
import cloud.priravo.sdk.internal.interfaces.FileManager;
import cloud.priravo.sdk.location.GeofenceManager;
import cloud.priravo.sdk.location.LocationHelper;
import cloud.priravo.sdk.scanner.BeaconActionHistoryPublisher;
import cloud.priravo.sdk.settings.SettingsManager;
import cloud.priravo.sdk.wifi.WiFiLocationManager;

import com.google.gson.Gson;

import javax.inject.Inject;

public class InternalApplicationBootstrapper {
    @Inject SettingsManager settingsManager;
    @Inject BeaconActionHistoryPublisher beaconActionHistoryPublisher;
    @Inject Context context;
    @Inject FileManager fileManager;
    @Inject PermissionChecker permissionChecker;
    @Inject LocationHelper locationHelper;
    @Inject SharedPreferences preferences;
    @Inject GeofenceManager geofenceManager;
    @Inject WiFiLocationManager wiFiLocationManager;
    @Inject Gson gson;
}
