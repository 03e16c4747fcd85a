/*
 * Supplies SettingsManager by passing a Transport and SharedPreferences to
 * ProvidersModule.provideSettingsManager. SettingsManager is a parameter of both the
 * location-helper and geofence-manager factories. An exception thrown here therefore also surfaces
 * from their get() calls when they are wired to this factory.
 */
package cloud.priravo.di;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.transport.interfaces.Transport;
import cloud.priravo.sdk.settings.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideSettingsManagerFactory implements Factory<SettingsManager> {
  private final ProvidersModule module;
  private final Provider<Transport> transportProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProvidersModule_ProvideSettingsManagerFactory(
      ProvidersModule module,
      Provider<Transport> transportProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert transportProvider != null;
    this.transportProvider = transportProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SettingsManager get() {
    // The Transport is resolved before the preferences, so any work its provider does comes first.
    // A null SettingsManager from the module ends in NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSettingsManager(transportProvider.get(), sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsManager> create(
      ProvidersModule module,
      Provider<Transport> transportProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProvidersModule_ProvideSettingsManagerFactory(
        module,
        transportProvider,
        sharedPreferencesProvider);
  }
}
