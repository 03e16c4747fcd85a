/*
 * Stands in for the beacon SDK's PersistentIntegerCounter, which can't be had; it only keeps the
 * preferences the module builds it from.
 */
package cloud.priravo.sdk.internal;

import android.content.SharedPreferences;

public class PersistentIntegerCounter {
    private final SharedPreferences preferences;

    public PersistentIntegerCounter(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
