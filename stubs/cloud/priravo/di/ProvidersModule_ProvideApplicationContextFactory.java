/*
 * Stands in for the beacon SDK's Dagger-generated
 * ProvidersModule_ProvideApplicationContextFactory, which can't be had; written in the form
 * of the first-commit factories.
 */
package cloud.priravo.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidersModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ProvidersModule module;

  public ProvidersModule_ProvideApplicationContextFactory(ProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ProvidersModule module) {
    return new ProvidersModule_ProvideApplicationContextFactory(module);
  }
}
