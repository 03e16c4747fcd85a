/*
 * Creates the RetrofitApiServiceImpl from a Context, Gson and PlatformIdentifier through
 * ProvidersModule.provideRealRetrofitApiService. That service type is the first input of the
 * transport factory in this package, whose Transport in turn feeds the settings manager. Each
 * get() calls the module again, so any sharing of one service instance is up to whoever calls
 * get().
 */
package cloud.priravo.di;

import android.content.Context;

import cloud.priravo.sdk.internal.interfaces.PlatformIdentifier;
import cloud.priravo.sdk.internal.transport.RetrofitApiServiceImpl;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideRealRetrofitApiServiceFactory implements Factory<RetrofitApiServiceImpl> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<PlatformIdentifier> platformIdentifierProvider;

  public ProvidersModule_ProvideRealRetrofitApiServiceFactory(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<PlatformIdentifier> platformIdentifierProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert platformIdentifierProvider != null;
    this.platformIdentifierProvider = platformIdentifierProvider;
  }

  @Override
  public RetrofitApiServiceImpl get() {
    // The three providers are queried in argument order before the module runs. A null service
    // triggers NullPointerException, so no null RetrofitApiServiceImpl leaves this method.
    return Preconditions.checkNotNull(
        module.provideRealRetrofitApiService(
            contextProvider.get(), gsonProvider.get(), platformIdentifierProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitApiServiceImpl> create(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<PlatformIdentifier> platformIdentifierProvider) {
    // Passes its arguments to the constructor unchanged, so the same assertion rules apply.
    return new ProvidersModule_ProvideRealRetrofitApiServiceFactory(module, contextProvider, gsonProvider, platformIdentifierProvider);
  }
}
