/*
 * Creates PersistentIntegerCounter objects from SharedPreferences through
 * ProvidersModule.providePersistentIntegerCounter. The intent-scheduler factory in this package
 * takes this type as its last input.
 */
package cloud.priravo.di;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.PersistentIntegerCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvidePersistentIntegerCounterFactory implements Factory<PersistentIntegerCounter> {
  private final ProvidersModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProvidersModule_ProvidePersistentIntegerCounterFactory(
      ProvidersModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PersistentIntegerCounter get() {
    // No instance is kept: two get() calls mean two preferences lookups and two module calls.
    // Whether both return the same counter is decided by the provider and the module, not by this
    // class. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePersistentIntegerCounter(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PersistentIntegerCounter> create(
      ProvidersModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProvidersModule_ProvidePersistentIntegerCounterFactory(
        module,
        sharedPreferencesProvider);
  }
}
