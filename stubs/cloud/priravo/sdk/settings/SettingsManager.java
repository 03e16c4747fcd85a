/*
 * Stands in for the beacon SDK's SettingsManager, which can't be had; it only keeps what the
 * module builds it from.
 */
package cloud.priravo.sdk.settings;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.transport.interfaces.Transport;

public class SettingsManager {
    private final Transport transport;
    private final SharedPreferences preferences;

    public SettingsManager(Transport transport, SharedPreferences preferences) {
        this.transport = transport;
        this.preferences = preferences;
    }
}
