/*
 * Yields a WiFiLocationManager from the Context provider through
 * ProvidersModule.provideWiFiLocationManager. No other factory in this package takes that type as
 * an input.
 */
package cloud.priravo.di;

import android.content.Context;

import cloud.priravo.sdk.wifi.WiFiLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideWiFiLocationManagerFactory implements Factory<WiFiLocationManager> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideWiFiLocationManagerFactory(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WiFiLocationManager get() {
    // The Context is fetched on each call and the module is called again, so nothing is reused
    // here. A null result throws NullPointerException with the message given.
    return Preconditions.checkNotNull(
        module.provideWiFiLocationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WiFiLocationManager> create(
      ProvidersModule module,
      Provider<Context> contextProvider) {
    return new ProvidersModule_ProvideWiFiLocationManagerFactory(
        module,
        contextProvider);
  }
}
