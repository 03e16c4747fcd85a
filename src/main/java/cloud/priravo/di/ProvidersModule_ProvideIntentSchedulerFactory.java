/*
 * Builds the ServiceScheduler by handing a Context, AlarmManager, Clock and
 * PersistentIntegerCounter to ProvidersModule.provideIntentScheduler. The Clock and
 * PersistentIntegerCounter it takes are the types produced by the real-clock and
 * persistent-counter factories in this package. Each get() call re-reads every provider and calls
 * the module again, so nothing is cached here.
 */
package cloud.priravo.di;

import android.app.AlarmManager;
import android.content.Context;

import cloud.priravo.sdk.internal.PersistentIntegerCounter;
import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.ServiceScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideIntentSchedulerFactory implements Factory<ServiceScheduler> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AlarmManager> alarmManagerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<PersistentIntegerCounter> persistentIntegerCounterProvider;

  public ProvidersModule_ProvideIntentSchedulerFactory(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<Clock> clockProvider,
      Provider<PersistentIntegerCounter> persistentIntegerCounterProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert alarmManagerProvider != null;
    this.alarmManagerProvider = alarmManagerProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert persistentIntegerCounterProvider != null;
    this.persistentIntegerCounterProvider = persistentIntegerCounterProvider;
  }

  @Override
  public ServiceScheduler get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null. Callers of get() therefore never receive null from this factory; they get an
    // exception instead.
    return Preconditions.checkNotNull(
        module.provideIntentScheduler(
            contextProvider.get(),
            alarmManagerProvider.get(),
            clockProvider.get(),
            persistentIntegerCounterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor. It adds no checks beyond the constructor's asserts,
   * which apply only when assertions are enabled.
   */
  public static Factory<ServiceScheduler> create(
      ProvidersModule module,
      Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<Clock> clockProvider,
      Provider<PersistentIntegerCounter> persistentIntegerCounterProvider) {
    return new ProvidersModule_ProvideIntentSchedulerFactory(
        module,
        contextProvider,
        alarmManagerProvider,
        clockProvider,
        persistentIntegerCounterProvider);
  }
}
