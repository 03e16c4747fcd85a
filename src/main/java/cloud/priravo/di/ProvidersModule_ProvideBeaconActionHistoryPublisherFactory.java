/*
 * Supplies the BeaconActionHistoryPublisher by fetching five dependencies (transport, clock,
 * handler manager, SharedPreferences, Gson) and passing them to the module's
 * provideBeaconActionHistoryPublisher. DaggerComponent wraps this factory in DoubleCheck and gives
 * it the same cached transport, clock, prefs and Gson used elsewhere in the graph. As a result,
 * the publisher shares the transport and preferences with the settings manager.
 */
package cloud.priravo.di;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.HandlerManager;
import cloud.priravo.sdk.internal.transport.interfaces.Transport;
import cloud.priravo.sdk.scanner.BeaconActionHistoryPublisher;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideBeaconActionHistoryPublisherFactory
    implements Factory<BeaconActionHistoryPublisher> {
  private final ProvidersModule module;

  private final Provider<Transport> transportProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<HandlerManager> handlerManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public ProvidersModule_ProvideBeaconActionHistoryPublisherFactory(
      ProvidersModule module,
      Provider<Transport> transportProvider,
      Provider<Clock> clockProvider,
      Provider<HandlerManager> handlerManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {  assert module != null;
    this.module = module;
    assert transportProvider != null;
    this.transportProvider = transportProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert handlerManagerProvider != null;
    this.handlerManagerProvider = handlerManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BeaconActionHistoryPublisher get() {  return Preconditions.checkNotNull(
        module.provideBeaconActionHistoryPublisher(
            transportProvider.get(),
            clockProvider.get(),
            handlerManagerProvider.get(),
            sharedPreferencesProvider.get(),
            gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that DaggerComponent uses; the argument order must match the constructor's,
   * since the Transport, Clock, HandlerManager, SharedPreferences and Gson providers are
   * distinguished only by their types.
   */
  public static Factory<BeaconActionHistoryPublisher> create(
      ProvidersModule module,
      Provider<Transport> transportProvider,
      Provider<Clock> clockProvider,
      Provider<HandlerManager> handlerManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {  return new ProvidersModule_ProvideBeaconActionHistoryPublisherFactory(
        module,
        transportProvider,
        clockProvider,
        handlerManagerProvider,
        sharedPreferencesProvider,
        gsonProvider);
  }
}
