/*
 * Yields a PermissionChecker built from the Context provider through
 * ProvidersModule.providePermissionChecker. The PlayServiceManager factory in this package takes
 * this type as its third input.
 */
package cloud.priravo.di;

import android.content.Context;

import cloud.priravo.sdk.internal.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvidePermissionCheckerFactory implements Factory<PermissionChecker> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvidePermissionCheckerFactory(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionChecker get() {
    // The Context is resolved on every call, so the checker is built from whatever Context the
    // provider returns at that moment. A null module result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePermissionChecker(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionChecker> create(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    return new ProvidersModule_ProvidePermissionCheckerFactory(
        module,
        contextProvider);
  }
}
