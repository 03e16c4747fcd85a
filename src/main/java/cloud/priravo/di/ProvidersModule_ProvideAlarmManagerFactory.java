/*
 * Supplies the AlarmManager by calling the module's provideAlarmManager with a context from the
 * given provider. DaggerComponent wraps this factory in DoubleCheck, so in practice it runs once
 * per component.
 */
package cloud.priravo.di;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidersModule_ProvideAlarmManagerFactory implements Factory<AlarmManager> {
  private final ProvidersModule module;

  private final Provider<Context> contextProvider;

  public ProvidersModule_ProvideAlarmManagerFactory(
      ProvidersModule module, Provider<Context> contextProvider) {  assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager get() {  return Preconditions.checkNotNull(
        module.provideAlarmManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlarmManager> create(
      ProvidersModule module, Provider<Context> contextProvider) {  return new ProvidersModule_ProvideAlarmManagerFactory(module, contextProvider);
  }
}
