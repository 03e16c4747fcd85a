/*
 * Supplies GeofenceManager instances on demand by taking a Context, SettingsManager,
 * SharedPreferences, Gson and PlayServiceManager from their providers and passing them to
 * ProvidersModule.provideGeofenceManager. The module and the five providers are wired in once,
 * through the constructor or the static create method. After that, each get() call resolves all
 * five afresh and calls the module method again, and this class keeps no instance of its own.
 * Unlike most factories here, the result is not null-checked, so a null from the module reaches
 * the caller.
 */
package cloud.priravo.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import cloud.priravo.sdk.location.GeofenceManager;
import cloud.priravo.sdk.location.PlayServiceManager;
import cloud.priravo.sdk.settings.SettingsManager;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvidersModule_ProvideGeofenceManagerFactory implements Factory<GeofenceManager> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SettingsManager> settingsProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<PlayServiceManager> playProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled. Otherwise a null argument is
   * stored and fails later, when get() dereferences that provider.
   */
  public ProvidersModule_ProvideGeofenceManagerFactory(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<SettingsManager> settingsProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<PlayServiceManager> playProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert playProvider != null;
    this.playProvider = playProvider;
  }

  @Nullable
  @Override
  public GeofenceManager get() {
    // Java evaluates arguments left to right, so the providers are queried in parameter order:
    // Context first, PlayServiceManager last.
    return module.provideGeofenceManager(contextProvider.get(), settingsProvider.get(),
        preferencesProvider.get(),
        gsonProvider.get(),
        playProvider.get());
  }

  public static Factory<GeofenceManager> create(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<SettingsManager> settingsProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<PlayServiceManager> playProvider) {
    return new ProvidersModule_ProvideGeofenceManagerFactory(
        module,
        contextProvider,
        settingsProvider,
        preferencesProvider,
        gsonProvider,
        playProvider);
  }
}
