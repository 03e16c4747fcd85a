/*
 * Stands in for the beacon SDK's PlayServiceManager, which can't be had; it only keeps what the
 * module builds it from.
 */
package cloud.priravo.sdk.location;

import android.content.Context;

import cloud.priravo.sdk.internal.PermissionChecker;

public class PlayServiceManager {
    private final Context context;
    private final LocationHelper locationHelper;
    private final PermissionChecker permissionChecker;

    public PlayServiceManager(Context context, LocationHelper locationHelper,
                              PermissionChecker permissionChecker) {
        this.context = context;
        this.locationHelper = locationHelper;
        this.permissionChecker = permissionChecker;
    }
}
