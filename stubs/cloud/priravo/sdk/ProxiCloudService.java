/*
 * Stands in for the beacon SDK's ProxiCloudService, which can't be had; only the fields the
 * component injects.
 */
package cloud.priravo.sdk;

import cloud.priravo.sdk.internal.interfaces.BluetoothPlatform;
import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.FileManager;
import cloud.priravo.sdk.internal.interfaces.HandlerManager;
import cloud.priravo.sdk.internal.interfaces.Platform;
import cloud.priravo.sdk.internal.interfaces.PlatformIdentifier;
import cloud.priravo.sdk.internal.interfaces.ServiceScheduler;
import cloud.priravo.sdk.internal.transport.interfaces.Transport;

import javax.inject.Inject;

public class ProxiCloudService {
    @Inject FileManager fileManager;
    @Inject ServiceScheduler serviceScheduler;
    @Inject HandlerManager handlerManager;
    @Inject Clock clock;
    @Inject BluetoothPlatform bluetoothPlatform;
    @Inject Transport transport;
    @Inject PlatformIdentifier platformIdentifier;
    @Inject Platform platform;
}
