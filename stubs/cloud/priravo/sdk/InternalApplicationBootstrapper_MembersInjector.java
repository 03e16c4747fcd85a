/*
 * Stands in for the beacon SDK's Dagger-generated members injector, which can't be had; written
 * in the form of the first-commit injectors.
 */
package cloud.priravo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.PermissionChecker;
import cloud.priravo.sdk.internal.interfaces.FileManager;
import cloud.priravo.sdk.location.GeofenceManager;
import cloud.priravo.sdk.location.LocationHelper;
import cloud.priravo.sdk.scanner.BeaconActionHistoryPublisher;
import cloud.priravo.sdk.settings.SettingsManager;
import cloud.priravo.sdk.wifi.WiFiLocationManager;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InternalApplicationBootstrapper_MembersInjector
    implements MembersInjector<InternalApplicationBootstrapper> {
  private final Provider<SettingsManager> settingsManagerProvider;
  private final Provider<BeaconActionHistoryPublisher> beaconActionHistoryPublisherProvider;
  private final Provider<Context> contextProvider;
  private final Provider<FileManager> fileManagerProvider;
  private final Provider<PermissionChecker> permissionCheckerProvider;
  private final Provider<LocationHelper> locationHelperProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<GeofenceManager> geofenceManagerProvider;
  private final Provider<WiFiLocationManager> wiFiLocationManagerProvider;
  private final Provider<Gson> gsonProvider;

  public InternalApplicationBootstrapper_MembersInjector(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<BeaconActionHistoryPublisher> beaconActionHistoryPublisherProvider,
      Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<GeofenceManager> geofenceManagerProvider,
      Provider<WiFiLocationManager> wiFiLocationManagerProvider,
      Provider<Gson> gsonProvider) {
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;
    assert beaconActionHistoryPublisherProvider != null;
    this.beaconActionHistoryPublisherProvider = beaconActionHistoryPublisherProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert fileManagerProvider != null;
    this.fileManagerProvider = fileManagerProvider;
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
    assert locationHelperProvider != null;
    this.locationHelperProvider = locationHelperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert geofenceManagerProvider != null;
    this.geofenceManagerProvider = geofenceManagerProvider;
    assert wiFiLocationManagerProvider != null;
    this.wiFiLocationManagerProvider = wiFiLocationManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<InternalApplicationBootstrapper> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<BeaconActionHistoryPublisher> beaconActionHistoryPublisherProvider,
      Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationHelper> locationHelperProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<GeofenceManager> geofenceManagerProvider,
      Provider<WiFiLocationManager> wiFiLocationManagerProvider,
      Provider<Gson> gsonProvider) {
    return new InternalApplicationBootstrapper_MembersInjector(
        settingsManagerProvider,
        beaconActionHistoryPublisherProvider,
        contextProvider,
        fileManagerProvider,
        permissionCheckerProvider,
        locationHelperProvider,
        preferencesProvider,
        geofenceManagerProvider,
        wiFiLocationManagerProvider,
        gsonProvider);
  }

  @Override
  public void injectMembers(InternalApplicationBootstrapper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settingsManager = settingsManagerProvider.get();
    instance.beaconActionHistoryPublisher = beaconActionHistoryPublisherProvider.get();
    instance.context = contextProvider.get();
    instance.fileManager = fileManagerProvider.get();
    instance.permissionChecker = permissionCheckerProvider.get();
    instance.locationHelper = locationHelperProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.geofenceManager = geofenceManagerProvider.get();
    instance.wiFiLocationManager = wiFiLocationManagerProvider.get();
    instance.gson = gsonProvider.get();
  }
}
