/*
 * Supplies the PlatformIdentifier by passing a context and the settings SharedPreferences to the
 * module's provideAndroidPlatformIdentifier. In DaggerComponent both inputs are cached providers,
 * so the identifier sees the same prefs object as the transport and the settings manager.
 */
package cloud.priravo.di;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.interfaces.PlatformIdentifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideAndroidPlatformIdentifierFactory
    implements Factory<PlatformIdentifier> {
  private final ProvidersModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<SharedPreferences> settingsSharedPrefsProvider;

  public ProvidersModule_ProvideAndroidPlatformIdentifierFactory(
      ProvidersModule module,
      Provider<Context> ctxProvider,
      Provider<SharedPreferences> settingsSharedPrefsProvider) {  assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert settingsSharedPrefsProvider != null;
    this.settingsSharedPrefsProvider = settingsSharedPrefsProvider;
  }

  @Override
  public PlatformIdentifier get() {  return Preconditions.checkNotNull(
        module.provideAndroidPlatformIdentifier(
            ctxProvider.get(), settingsSharedPrefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlatformIdentifier> create(
      ProvidersModule module,
      Provider<Context> ctxProvider,
      Provider<SharedPreferences> settingsSharedPrefsProvider) {  return new ProvidersModule_ProvideAndroidPlatformIdentifierFactory(
        module, ctxProvider, settingsSharedPrefsProvider);
  }
}
