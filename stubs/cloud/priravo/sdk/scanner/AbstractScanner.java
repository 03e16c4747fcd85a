/*
 * Stands in for the beacon SDK's AbstractScanner, which can't be had; the Bluetooth scanning is not
 * rebuilt, only the fields the component injects.
 */
package cloud.priravo.sdk.scanner;

import android.content.SharedPreferences;

import cloud.priravo.sdk.location.LocationHelper;

import javax.inject.Inject;

public abstract class AbstractScanner {
    @Inject LocationHelper locationHelper;
    @Inject SharedPreferences preferences;
}
