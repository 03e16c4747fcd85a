/*
 * Fills a ProxiCloudSdk's bluetoothPlatform and settingsManager fields from two Dagger providers
 * held by the injector. injectMembers sets both fields in one call. Each static method sets one
 * field from a provider the caller passes in.
 */
package cloud.priravo;

import cloud.priravo.sdk.internal.interfaces.BluetoothPlatform;
import cloud.priravo.sdk.settings.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProxiCloudSdk_MembersInjector implements MembersInjector<ProxiCloudSdk> {
  private final Provider<BluetoothPlatform> bluetoothPlatformProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public ProxiCloudSdk_MembersInjector(Provider<BluetoothPlatform> bluetoothPlatformProvider, Provider<SettingsManager> settingsManagerProvider) {  
    // Each assert checks only when assertions are enabled, so a null provider can otherwise be
    // stored and fail later at get().
    assert bluetoothPlatformProvider != null;
    this.bluetoothPlatformProvider = bluetoothPlatformProvider;
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<ProxiCloudSdk> create(Provider<BluetoothPlatform> bluetoothPlatformProvider, Provider<SettingsManager> settingsManagerProvider) {  
      return new ProxiCloudSdk_MembersInjector(bluetoothPlatformProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(ProxiCloudSdk instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // bluetoothPlatform is assigned first, so if its get() throws, settingsManager is left
    // unchanged.
    instance.bluetoothPlatform = bluetoothPlatformProvider.get();
    instance.settingsManager = settingsManagerProvider.get();
  }

  // There is no null check on instance here, and the provider is read once per call.
  public static void injectBluetoothPlatform(ProxiCloudSdk instance, Provider<BluetoothPlatform> bluetoothPlatformProvider) {  
    instance.bluetoothPlatform = bluetoothPlatformProvider.get();
  }

  public static void injectSettingsManager(ProxiCloudSdk instance, Provider<SettingsManager> settingsManagerProvider) {  
    instance.settingsManager = settingsManagerProvider.get();
  }
}
