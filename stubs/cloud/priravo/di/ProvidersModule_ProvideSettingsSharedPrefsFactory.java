/*
 * Stands in for the beacon SDK's Dagger-generated
 * ProvidersModule_ProvideSettingsSharedPrefsFactory, which can't be had; written in the form
 * of the first-commit factories.
 */
package cloud.priravo.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideSettingsSharedPrefsFactory implements Factory<SharedPreferences> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideSettingsSharedPrefsFactory(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSettingsSharedPrefs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    return new ProvidersModule_ProvideSettingsSharedPrefsFactory(module, contextProvider);
  }
}
