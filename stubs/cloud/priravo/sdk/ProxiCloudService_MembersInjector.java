/*
 * Stands in for the beacon SDK's Dagger-generated members injector, which can't be had; written
 * in the form of the first-commit injectors.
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

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProxiCloudService_MembersInjector implements MembersInjector<ProxiCloudService> {
  private final Provider<FileManager> fileManagerProvider;
  private final Provider<ServiceScheduler> serviceSchedulerProvider;
  private final Provider<HandlerManager> handlerManagerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<BluetoothPlatform> bluetoothPlatformProvider;
  private final Provider<Transport> transportProvider;
  private final Provider<PlatformIdentifier> platformIdentifierProvider;
  private final Provider<Platform> platformProvider;

  public ProxiCloudService_MembersInjector(
      Provider<FileManager> fileManagerProvider,
      Provider<ServiceScheduler> serviceSchedulerProvider,
      Provider<HandlerManager> handlerManagerProvider,
      Provider<Clock> clockProvider,
      Provider<BluetoothPlatform> bluetoothPlatformProvider,
      Provider<Transport> transportProvider,
      Provider<PlatformIdentifier> platformIdentifierProvider,
      Provider<Platform> platformProvider) {
    assert fileManagerProvider != null;
    this.fileManagerProvider = fileManagerProvider;
    assert serviceSchedulerProvider != null;
    this.serviceSchedulerProvider = serviceSchedulerProvider;
    assert handlerManagerProvider != null;
    this.handlerManagerProvider = handlerManagerProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert bluetoothPlatformProvider != null;
    this.bluetoothPlatformProvider = bluetoothPlatformProvider;
    assert transportProvider != null;
    this.transportProvider = transportProvider;
    assert platformIdentifierProvider != null;
    this.platformIdentifierProvider = platformIdentifierProvider;
    assert platformProvider != null;
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<ProxiCloudService> create(
      Provider<FileManager> fileManagerProvider,
      Provider<ServiceScheduler> serviceSchedulerProvider,
      Provider<HandlerManager> handlerManagerProvider,
      Provider<Clock> clockProvider,
      Provider<BluetoothPlatform> bluetoothPlatformProvider,
      Provider<Transport> transportProvider,
      Provider<PlatformIdentifier> platformIdentifierProvider,
      Provider<Platform> platformProvider) {
    return new ProxiCloudService_MembersInjector(
        fileManagerProvider,
        serviceSchedulerProvider,
        handlerManagerProvider,
        clockProvider,
        bluetoothPlatformProvider,
        transportProvider,
        platformIdentifierProvider,
        platformProvider);
  }

  @Override
  public void injectMembers(ProxiCloudService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fileManager = fileManagerProvider.get();
    instance.serviceScheduler = serviceSchedulerProvider.get();
    instance.handlerManager = handlerManagerProvider.get();
    instance.clock = clockProvider.get();
    instance.bluetoothPlatform = bluetoothPlatformProvider.get();
    instance.transport = transportProvider.get();
    instance.platformIdentifier = platformIdentifierProvider.get();
    instance.platform = platformProvider.get();
  }
}
