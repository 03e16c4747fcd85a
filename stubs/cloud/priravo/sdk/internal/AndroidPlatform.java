/*
 * Stands in for the beacon SDK's AndroidPlatform, which can't be had: the Platform the module
 * provides, with the fields the component injects.
 */
package cloud.priravo.sdk.internal;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.Platform;
import cloud.priravo.sdk.internal.interfaces.ServiceScheduler;

import javax.inject.Inject;

public class AndroidPlatform implements Platform {
    @Inject SharedPreferences preferences;
    @Inject Clock clock;
    @Inject ServiceScheduler serviceScheduler;
}
