/*
 * Supplies the BluetoothPlatform by calling the module's provideAndroidBluetoothPlatform with a
 * context from the given provider. DaggerComponent caches it with DoubleCheck, so
 * ProxiCloudService and ProxiCloudSdk receive the same instance.
 */
package cloud.priravo.di;

import android.content.Context;

import cloud.priravo.sdk.internal.interfaces.BluetoothPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideAndroidBluetoothPlatformFactory
    implements Factory<BluetoothPlatform> {
  private final ProvidersModule module;

  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideAndroidBluetoothPlatformFactory(
      ProvidersModule module, Provider<Context> contextProvider) {  assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothPlatform get() {  return Preconditions.checkNotNull(
        module.provideAndroidBluetoothPlatform(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothPlatform> create(
      ProvidersModule module, Provider<Context> contextProvider) {  return new ProvidersModule_ProvideAndroidBluetoothPlatformFactory(module, contextProvider);
  }
}
