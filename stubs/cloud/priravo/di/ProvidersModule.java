/*
 * Stands in for the beacon SDK's ProvidersModule, which can't be had: the bindings the first-commit
 * factories call. The Bluetooth device and the SDK's backend are not rebuilt, so the types standing
 * for them are built plain.
 */
package cloud.priravo.di;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.support.annotation.Nullable;

import cloud.priravo.sdk.internal.AndroidPlatform;
import cloud.priravo.sdk.internal.PermissionChecker;
import cloud.priravo.sdk.internal.PersistentIntegerCounter;
import cloud.priravo.sdk.internal.interfaces.BluetoothPlatform;
import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.FileManager;
import cloud.priravo.sdk.internal.interfaces.HandlerManager;
import cloud.priravo.sdk.internal.interfaces.Platform;
import cloud.priravo.sdk.internal.interfaces.PlatformIdentifier;
import cloud.priravo.sdk.internal.interfaces.ServiceScheduler;
import cloud.priravo.sdk.internal.transport.RetrofitApiServiceImpl;
import cloud.priravo.sdk.internal.transport.interfaces.Transport;
import cloud.priravo.sdk.location.GeofenceManager;
import cloud.priravo.sdk.location.LocationHelper;
import cloud.priravo.sdk.location.PlayServiceManager;
import cloud.priravo.sdk.scanner.BeaconActionHistoryPublisher;
import cloud.priravo.sdk.settings.SettingsManager;
import cloud.priravo.sdk.wifi.WiFiLocationManager;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ProvidersModule {
    private static final String SETTINGS_PREFS = "cloud.priravo.sdk.settings";

    private final Application application;

    public ProvidersModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    public Context provideApplicationContext() {
        return application;
    }

    @Provides @Singleton
    public Gson provideGson() {
        return new Gson();
    }

    @Provides @Singleton
    public SharedPreferences provideSettingsSharedPrefs(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides @Singleton
    public AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides @Singleton
    public PlatformIdentifier provideAndroidPlatformIdentifier(Context ctx,
                                                               SharedPreferences settingsSharedPrefs) {
        return new PlatformIdentifier() { };
    }

    @Provides @Singleton
    public RetrofitApiServiceImpl provideRealRetrofitApiService(Context context, Gson gson,
                                                                PlatformIdentifier platformIdentifier) {
        return new RetrofitApiServiceImpl();
    }

    @Provides @Singleton
    public Clock provideRealClock() {
        return new Clock() { };
    }

    @Provides @Singleton
    public Transport provideRealTransport(RetrofitApiServiceImpl retrofitApiService, Clock clock,
                                          SharedPreferences sharedPreferences, Gson gson) {
        return new Transport() { };
    }

    @Provides @Singleton
    public SettingsManager provideSettingsManager(Transport transport,
                                                  SharedPreferences sharedPreferences) {
        return new SettingsManager();
    }

    @Provides @Singleton
    public HandlerManager provideAndroidHandlerManager() {
        return new HandlerManager() { };
    }

    @Provides @Singleton
    public BeaconActionHistoryPublisher provideBeaconActionHistoryPublisher(Transport transport, Clock clock,
            HandlerManager handlerManager, SharedPreferences sharedPreferences, Gson gson) {
        return new BeaconActionHistoryPublisher();
    }

    @Provides @Singleton
    public FileManager provideFileManager(Context context) {
        return new FileManager() { };
    }

    @Provides @Singleton
    public PermissionChecker providePermissionChecker(Context context) {
        return new PermissionChecker(context);
    }

    @Provides @Singleton
    public LocationHelper provideLocationHelper(LocationManager locationManager,
                                                SettingsManager settingsManager) {
        return new LocationHelper();
    }

    @Nullable
    @Provides @Singleton
    public PlayServiceManager providePlayServiceManager(Context context, LocationHelper locationHelper,
                                                        PermissionChecker permissionChecker) {
        return new PlayServiceManager();
    }

    @Nullable
    @Provides @Singleton
    public GeofenceManager provideGeofenceManager(Context context, SettingsManager settingsManager,
            SharedPreferences preferences, Gson gson, PlayServiceManager playServiceManager) {
        return new GeofenceManager();
    }

    @Provides @Singleton
    public WiFiLocationManager provideWiFiLocationManager(Context context) {
        WiFiLocationManager manager = new WiFiLocationManager();
        manager.onCreate(context);
        return manager;
    }

    @Provides @Singleton
    public PersistentIntegerCounter providePersistentIntegerCounter(
            SharedPreferences sharedPreferences) {
        return new PersistentIntegerCounter();
    }

    @Provides @Singleton
    public ServiceScheduler provideIntentScheduler(Context context, AlarmManager alarmManager, Clock clock,
                                                   PersistentIntegerCounter persistentIntegerCounter) {
        return new ServiceScheduler() { };
    }

    @Provides @Singleton
    public BluetoothPlatform provideAndroidBluetoothPlatform(Context context) {
        return new BluetoothPlatform() { };
    }

    @Provides @Singleton
    public Platform provideAndroidPlatform(Context context) {
        return new AndroidPlatform();
    }
}
