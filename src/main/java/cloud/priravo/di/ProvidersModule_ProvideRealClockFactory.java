/*
 * Supplies the Clock returned by ProvidersModule.provideRealClock; it is the only factory here
 * that needs no provider inputs. The intent-scheduler and transport factories consume Clock.
 */
package cloud.priravo.di;

import cloud.priravo.sdk.internal.interfaces.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidersModule_ProvideRealClockFactory implements Factory<Clock> {
  private final ProvidersModule module;

  public ProvidersModule_ProvideRealClockFactory(ProvidersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Clock get() {
    // A null Clock from the module throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideRealClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Clock> create(ProvidersModule module) {
    return new ProvidersModule_ProvideRealClockFactory(module);
  }
}
