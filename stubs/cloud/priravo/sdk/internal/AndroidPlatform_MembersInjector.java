/*
 * Stands in for the beacon SDK's Dagger-generated members injector, which can't be had; written
 * in the form of the first-commit injectors.
 */
package cloud.priravo.sdk.internal;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.ServiceScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AndroidPlatform_MembersInjector implements MembersInjector<AndroidPlatform> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<ServiceScheduler> serviceSchedulerProvider;

  public AndroidPlatform_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Clock> clockProvider,
      Provider<ServiceScheduler> serviceSchedulerProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert serviceSchedulerProvider != null;
    this.serviceSchedulerProvider = serviceSchedulerProvider;
  }

  public static MembersInjector<AndroidPlatform> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Clock> clockProvider,
      Provider<ServiceScheduler> serviceSchedulerProvider) {
    return new AndroidPlatform_MembersInjector(
        preferencesProvider,
        clockProvider,
        serviceSchedulerProvider);
  }

  @Override
  public void injectMembers(AndroidPlatform instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.clock = clockProvider.get();
    instance.serviceScheduler = serviceSchedulerProvider.get();
  }
}
