/*
 * Stands in for the beacon SDK's PermissionChecker, which can't be had.
 */
package cloud.priravo.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * True when this process holds the given permission.
     */
    public boolean checkForPermission(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
