/*
 * Supplies the FileManager by calling the module's provideFileManager with a context from the
 * given provider. DaggerComponent caches the result, so the bootstrapper and ProxiCloudService
 * share one FileManager.
 */
package cloud.priravo.di;

import android.content.Context;

import cloud.priravo.sdk.internal.interfaces.FileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideFileManagerFactory implements Factory<FileManager> {
  private final ProvidersModule module;

  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideFileManagerFactory(
      ProvidersModule module, Provider<Context> contextProvider) {  assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileManager get() {  return Preconditions.checkNotNull(
        module.provideFileManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileManager> create(
      ProvidersModule module, Provider<Context> contextProvider) {  return new ProvidersModule_ProvideFileManagerFactory(module, contextProvider);
  }
}
