/*
 * Stands in for the beacon SDK's Dagger-generated members injector, which can't be had; written
 * in the form of the first-commit injectors.
 */
package cloud.priravo.sdk.scanner;

import android.content.SharedPreferences;

import cloud.priravo.sdk.location.LocationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbstractScanner_MembersInjector implements MembersInjector<AbstractScanner> {
  private final Provider<LocationHelper> locationHelperProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public AbstractScanner_MembersInjector(
      Provider<LocationHelper> locationHelperProvider,
      Provider<SharedPreferences> preferencesProvider) {
    assert locationHelperProvider != null;
    this.locationHelperProvider = locationHelperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AbstractScanner> create(
      Provider<LocationHelper> locationHelperProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AbstractScanner_MembersInjector(locationHelperProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AbstractScanner instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationHelper = locationHelperProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
