/*
 * Stands in for the beacon SDK's LocationHelper, which can't be had; it only keeps what the module
 * builds it from.
 */
package cloud.priravo.sdk.location;

import android.location.LocationManager;

import cloud.priravo.sdk.settings.SettingsManager;

public class LocationHelper {
    private final LocationManager locationManager;
    private final SettingsManager settingsManager;

    public LocationHelper(LocationManager locationManager, SettingsManager settingsManager) {
        this.locationManager = locationManager;
        this.settingsManager = settingsManager;
    }
}
