/*
 * Produces a LocationHelper from a LocationManager and a SettingsManager through
 * ProvidersModule.provideLocationHelper. Its SettingsManager input is the type the
 * settings-manager factory produces. Its output is one of the inputs of the PlayServiceManager
 * factory in this package.
 */
package cloud.priravo.di;

import android.location.LocationManager;

import cloud.priravo.sdk.location.LocationHelper;
import cloud.priravo.sdk.settings.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideLocationHelperFactory implements Factory<LocationHelper> {
  private final ProvidersModule module;
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public ProvidersModule_ProvideLocationHelperFactory(
      ProvidersModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    assert module != null;
    this.module = module;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public LocationHelper get() {
    // A null from the module becomes a NullPointerException here rather than a null result. A
    // LocationHelper obtained through this get() is therefore never null.
    return Preconditions.checkNotNull(
        module.provideLocationHelper(
            locationManagerProvider.get(), settingsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationHelper> create(
      ProvidersModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new ProvidersModule_ProvideLocationHelperFactory(
        module, locationManagerProvider, settingsManagerProvider);
  }
}
