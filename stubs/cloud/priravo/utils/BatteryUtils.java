/*
 * Stands in for the beacon SDK's BatteryUtils, which can't be had; it reads the sticky battery
 * broadcast.
 */
package cloud.priravo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Throws BatteryStatusException when the system has no battery broadcast or it carries no level.
     */
    public static BatteryStatus getBatteryStatus(Context context) throws BatteryStatusException {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            throw new BatteryStatusException("no battery status");
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            throw new BatteryStatusException("no battery level");
        }
        return new BatteryStatus(level * 100f / scale);
    }

    public static class BatteryStatus {
        private final float level;

        BatteryStatus(float level) {
            this.level = level;
        }

        /**
         * Charge in percent, 0 to 100.
         */
        public float getLevel() {
            return level;
        }
    }

    public static class BatteryStatusException extends Exception {
        BatteryStatusException(String message) {
            super(message);
        }
    }
}
