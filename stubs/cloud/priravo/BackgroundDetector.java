/*
 * Stands in for the beacon SDK's BackgroundDetector, which can't be had: it counts the started
 * activities and tells the SDK when the app comes to the foreground and goes to the background.
 */
package cloud.priravo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cloud.priravo.sdk.internal.PermissionChecker;

import javax.inject.Inject;

public class BackgroundDetector implements Application.ActivityLifecycleCallbacks {
    private final ProxiCloudSdk sdk;
    private int startedActivities;

    @Inject PermissionChecker permissionChecker;

    public BackgroundDetector(ProxiCloudSdk sdk) {
        this.sdk = sdk;
        sdk.getComponent().inject(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counting starts and stops, the next activity starts before the previous one stops, so
        // moving between activities never reads as background.
        if (startedActivities++ == 0) {
            sdk.hostApplicationInForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            sdk.hostApplicationInBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
