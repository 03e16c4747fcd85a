/*
 * Stands in for the beacon SDK's Dagger-generated
 * ProvidersModule_ProvideLocationManagerFactory, which can't be had; written in the form
 * of the first-commit factories.
 */
package cloud.priravo.di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideLocationManagerFactory(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    return Preconditions.checkNotNull(
        module.provideLocationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationManager> create(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    return new ProvidersModule_ProvideLocationManagerFactory(module, contextProvider);
  }
}
