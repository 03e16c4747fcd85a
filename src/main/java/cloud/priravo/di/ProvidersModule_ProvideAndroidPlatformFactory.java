/*
 * Supplies the Platform by calling the module's provideAndroidPlatform with a context from the
 * given provider. DaggerComponent caches one instance for each component.
 */
package cloud.priravo.di;

import android.content.Context;

import cloud.priravo.sdk.internal.interfaces.Platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideAndroidPlatformFactory implements Factory<Platform> {
  private final ProvidersModule module;

  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideAndroidPlatformFactory(
      ProvidersModule module, Provider<Context> contextProvider) {  assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Platform get() {  return Preconditions.checkNotNull(
        module.provideAndroidPlatform(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Platform> create(
      ProvidersModule module, Provider<Context> contextProvider) {  return new ProvidersModule_ProvideAndroidPlatformFactory(module, contextProvider);
  }
}
