/*
 * Builds the Transport by giving ProvidersModule.provideRealTransport a RetrofitApiServiceImpl, a
 * Clock, SharedPreferences and Gson. It sits in the middle of the type chain in this package. It
 * takes what the Retrofit-service and clock factories produce, and its Transport is the first
 * input of the settings-manager factory. That factory's SettingsManager then feeds the
 * location-helper and geofence-manager factories. No instance is cached, so every get() also calls
 * each upstream provider again.
 */
package cloud.priravo.di;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.transport.RetrofitApiServiceImpl;
import cloud.priravo.sdk.internal.transport.interfaces.Transport;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideRealTransportFactory implements Factory<Transport> {
  private final ProvidersModule module;
  private final Provider<RetrofitApiServiceImpl> retrofitApiServiceProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public ProvidersModule_ProvideRealTransportFactory(
      ProvidersModule module,
      Provider<RetrofitApiServiceImpl> retrofitApiServiceProvider,
      Provider<Clock> clockProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert retrofitApiServiceProvider != null;
    this.retrofitApiServiceProvider = retrofitApiServiceProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Transport get() {
    // Arguments are evaluated left to right, so the Retrofit service is obtained before the Clock,
    // then the preferences and Gson. A null Transport from the module throws NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNull(
        module.provideRealTransport(
            retrofitApiServiceProvider.get(),
            clockProvider.get(),
            sharedPreferencesProvider.get(),
            gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Transport> create(
      ProvidersModule module,
      Provider<RetrofitApiServiceImpl> retrofitApiServiceProvider,
      Provider<Clock> clockProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new ProvidersModule_ProvideRealTransportFactory(
        module,
        retrofitApiServiceProvider,
        clockProvider,
        sharedPreferencesProvider,
        gsonProvider);
  }
}
