/*
 * Supplies the HandlerManager from the module's no-argument provideAndroidHandlerManager.
 * DaggerComponent caches it once per component.
 */
package cloud.priravo.di;

import cloud.priravo.sdk.internal.interfaces.HandlerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidersModule_ProvideAndroidHandlerManagerFactory
    implements Factory<HandlerManager> {
  private final ProvidersModule module;

  public ProvidersModule_ProvideAndroidHandlerManagerFactory(ProvidersModule module) {  assert module != null;
    this.module = module;
  }

  @Override
  public HandlerManager get() {  return Preconditions.checkNotNull(
        module.provideAndroidHandlerManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HandlerManager> create(ProvidersModule module) {  return new ProvidersModule_ProvideAndroidHandlerManagerFactory(module);
  }
}
