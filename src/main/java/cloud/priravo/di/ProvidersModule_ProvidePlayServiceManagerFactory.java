/*
 * Assembles a PlayServiceManager from a Context, a LocationHelper and a PermissionChecker through
 * ProvidersModule.providePlayServiceManager. Its two non-Context inputs are the types made by the
 * location-helper and permission-checker factories. Its output type is the last parameter of the
 * geofence-manager factory. Like that factory, it applies no null check to the module's result.
 */
package cloud.priravo.di;

import android.content.Context;
import android.support.annotation.Nullable;

import cloud.priravo.sdk.internal.PermissionChecker;
import cloud.priravo.sdk.location.LocationHelper;
import cloud.priravo.sdk.location.PlayServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvidersModule_ProvidePlayServiceManagerFactory implements Factory<PlayServiceManager> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<LocationHelper> locationProvider;
  private final Provider<PermissionChecker> checkerProvider;

  public ProvidersModule_ProvidePlayServiceManagerFactory(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<LocationHelper> locationProvider,
      Provider<PermissionChecker> checkerProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert checkerProvider != null;
    this.checkerProvider = checkerProvider;
  }

  @Nullable
  @Override
  public PlayServiceManager get() {
    // Whatever the module returns, null included, is passed straight back, so callers must handle
    // a null PlayServiceManager. The three providers are queried left to right before the module
    // runs.
    return module.providePlayServiceManager(
        contextProvider.get(), locationProvider.get(), checkerProvider.get());
  }

  public static Factory<PlayServiceManager> create(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<LocationHelper> locationProvider,
      Provider<PermissionChecker> checkerProvider) {
    return new ProvidersModule_ProvidePlayServiceManagerFactory(
        module, contextProvider, locationProvider, checkerProvider);
  }
}
