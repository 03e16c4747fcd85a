/*
 * Stands in for the beacon SDK's Dagger-generated
 * ProvidersModule_ProvideGsonFactory, which can't be had; written in the form
 * of the first-commit factories.
 */
package cloud.priravo.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidersModule_ProvideGsonFactory implements Factory<Gson> {
  private final ProvidersModule module;

  public ProvidersModule_ProvideGsonFactory(ProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(ProvidersModule module) {
    return new ProvidersModule_ProvideGsonFactory(module);
  }
}
