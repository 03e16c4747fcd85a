/*
 * Implements Component by wiring a graph of providers over a single ProvidersModule. The Builder
 * takes the module, build() creates the component, and the constructor runs initialize once, which
 * assigns every provider and members injector in dependency order. Each provide...Provider wraps a
 * module factory in DoubleCheck, so its first get() builds the object and later calls reuse that
 * instance for the life of this component. The inject methods pass the target to a
 * MembersInjector, which fills its fields from these shared providers; nothing is built until some
 * get() first runs.
 */
package cloud.priravo.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import cloud.priravo.BackgroundDetector;
import cloud.priravo.BackgroundDetector_MembersInjector;
import cloud.priravo.ProxiCloudSdk;
import cloud.priravo.ProxiCloudSdk_MembersInjector;
import cloud.priravo.sdk.InternalApplicationBootstrapper;
import cloud.priravo.sdk.InternalApplicationBootstrapper_MembersInjector;
import cloud.priravo.sdk.ProxiCloudService;
import cloud.priravo.sdk.ProxiCloudService_MembersInjector;
import cloud.priravo.sdk.internal.AndroidPlatform;
import cloud.priravo.sdk.internal.AndroidPlatform_MembersInjector;
import cloud.priravo.sdk.internal.PendingIntentStorage;
import cloud.priravo.sdk.internal.PendingIntentStorage_MembersInjector;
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
import cloud.priravo.sdk.scanner.AbstractScanner;
import cloud.priravo.sdk.scanner.AbstractScanner_MembersInjector;
import cloud.priravo.sdk.scanner.BeaconActionHistoryPublisher;
import cloud.priravo.sdk.scanner.BeaconMap;
import cloud.priravo.sdk.settings.SettingsManager;
import cloud.priravo.sdk.wifi.WiFiLocationManager;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerComponent implements Component {
  /**
   * Application context from the module, cached once; many of the providers and injectors below
   * take it as their first dependency.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Settings SharedPreferences. Because it is cached, the platform identifier, transport, settings
   * manager, history publisher, geofence manager, counter and several injectors all receive this
   * same object.
   */
  private Provider<SharedPreferences> provideSettingsSharedPrefsProvider;

  private Provider<PlatformIdentifier> provideAndroidPlatformIdentifierProvider;

  private Provider<RetrofitApiServiceImpl> provideRealRetrofitApiServiceProvider;

  /**
   * One clock instance, shared by the transport, history publisher, intent scheduler and the
   * AndroidPlatform and ProxiCloudService injectors.
   */
  private Provider<Clock> provideRealClockProvider;

  /**
   * Transport built from the Retrofit service, clock, prefs and Gson; the settings manager,
   * history publisher and ProxiCloudService injector all use this one instance.
   */
  private Provider<Transport> provideRealTransportProvider;

  private Provider<SettingsManager> provideSettingsManagerProvider;

  private Provider<HandlerManager> provideAndroidHandlerManagerProvider;

  private Provider<BeaconActionHistoryPublisher> provideBeaconActionHistoryPublisherProvider;

  private Provider<FileManager> provideFileManagerProvider;

  private Provider<PermissionChecker> providePermissionCheckerProvider;

  private Provider<LocationManager> provideLocationManagerProvider;

  private Provider<LocationHelper> provideLocationHelperProvider;

  private Provider<PlayServiceManager> providePlayServiceManagerProvider;

  private Provider<GeofenceManager> provideGeofenceManagerProvider;

  private Provider<WiFiLocationManager> provideWiFiLocationManagerProvider;

  /**
   * Injectors hold providers rather than objects. Each injectMembers call asks the providers for
   * values, so cached singletons are reused across every injected target.
   */
  private MembersInjector<InternalApplicationBootstrapper> internalApplicationBootstrapperMembersInjector;

  private Provider<AlarmManager> provideAlarmManagerProvider;

  private Provider<PersistentIntegerCounter> providePersistentIntegerCounterProvider;

  /**
   * Yields a ServiceScheduler built from the context, alarm manager, clock and persistent counter;
   * the AndroidPlatform and ProxiCloudService injectors share it.
   */
  private Provider<ServiceScheduler> provideIntentSchedulerProvider;

  private MembersInjector<PendingIntentStorage> pendingIntentStorageMembersInjector;

  private MembersInjector<AndroidPlatform> androidPlatformMembersInjector;

  private Provider<BluetoothPlatform> provideAndroidBluetoothPlatformProvider;

  private Provider<Platform> provideAndroidPlatformProvider;

  private MembersInjector<ProxiCloudService> proxiCloudServiceMembersInjector;

  private MembersInjector<ProxiCloudSdk> proxiCloudSdkMembersInjector;

  private MembersInjector<BackgroundDetector> backgroundDetectorMembersInjector;

  private MembersInjector<AbstractScanner> abstractScannerMembersInjector;

  /**
   * Only reached through Builder.build, which has already rejected a missing module; the assert
   * runs only when assertions are enabled.
   */
  private DaggerComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a Builder with no module set; providersModule must be called before build or build
   * throws.
   */
  public static Builder builder() {  return new Builder();
  }

  /**
   * Order matters here. Each create call captures the current value of the provider fields passed
   * to it, so every dependency must be assigned before any provider that takes it. Moving a line
   * above its dependency would hand a null provider to the factory. For example, the
   * settings-prefs provider needs the context provider, so context is assigned first.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because the prefs, identifier, Retrofit, file, permission, location, Wi-Fi,
    // alarm, scheduler, Bluetooth and platform providers all take it.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(ProvidersModule_ProvideApplicationContextFactory.create(builder.providersModule));
    this.provideGsonProvider =
        DoubleCheck.provider(ProvidersModule_ProvideGsonFactory.create(builder.providersModule));
    this.provideSettingsSharedPrefsProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideSettingsSharedPrefsFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    // Needs context and prefs, so it comes after both; the Retrofit service below needs it in
    // turn.
    this.provideAndroidPlatformIdentifierProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideAndroidPlatformIdentifierFactory.create(
                builder.providersModule,
                provideApplicationContextProvider,
                provideSettingsSharedPrefsProvider));
    // Chain so far: context, then prefs, then identifier, and Gson in parallel; all must exist
    // before this service can be wired.
    this.provideRealRetrofitApiServiceProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideRealRetrofitApiServiceFactory.create(
                builder.providersModule,
                provideApplicationContextProvider,
                provideGsonProvider,
                provideAndroidPlatformIdentifierProvider));
    this.provideRealClockProvider =
        DoubleCheck.provider(ProvidersModule_ProvideRealClockFactory.create(builder.providersModule));
    // Placed after the Retrofit service and the clock, the two dependencies not assigned earlier.
    this.provideRealTransportProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideRealTransportFactory.create(
                builder.providersModule,
                provideRealRetrofitApiServiceProvider,
                provideRealClockProvider,
                provideSettingsSharedPrefsProvider,
                provideGsonProvider));
    // Depends on transport, so the whole chain from context through Retrofit to transport precedes
    // it.
    this.provideSettingsManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideSettingsManagerFactory.create(
                builder.providersModule,
                provideRealTransportProvider,
                provideSettingsSharedPrefsProvider));
    this.provideAndroidHandlerManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideAndroidHandlerManagerFactory.create(builder.providersModule));
    // Takes five providers; the handler manager is assigned just above, and the other four already
    // exist.
    this.provideBeaconActionHistoryPublisherProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideBeaconActionHistoryPublisherFactory.create(
                builder.providersModule,
                provideRealTransportProvider,
                provideRealClockProvider,
                provideAndroidHandlerManagerProvider,
                provideSettingsSharedPrefsProvider,
                provideGsonProvider));
    this.provideFileManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideFileManagerFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    this.providePermissionCheckerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvidePermissionCheckerFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    this.provideLocationManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideLocationManagerFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    // Start of the chain location manager, location helper, play service manager, geofence
    // manager; each step uses the one before, and geofence also needs the settings manager and
    // prefs.
    this.provideLocationHelperProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideLocationHelperFactory.create(
                builder.providersModule,
                provideLocationManagerProvider,
                provideSettingsManagerProvider));
    this.providePlayServiceManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvidePlayServiceManagerFactory.create(
                builder.providersModule,
                provideApplicationContextProvider,
                provideLocationHelperProvider,
                providePermissionCheckerProvider));
    this.provideGeofenceManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideGeofenceManagerFactory.create(
                builder.providersModule,
                provideApplicationContextProvider,
                provideSettingsManagerProvider,
                provideSettingsSharedPrefsProvider,
                provideGsonProvider,
                providePlayServiceManagerProvider));
    this.provideWiFiLocationManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideWiFiLocationManagerFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    // Placed after all ten providers it takes, including the geofence and Wi-Fi managers assigned
    // just above.
    this.internalApplicationBootstrapperMembersInjector =
        InternalApplicationBootstrapper_MembersInjector.create(
            provideSettingsManagerProvider,
            provideBeaconActionHistoryPublisherProvider,
            provideApplicationContextProvider,
            provideFileManagerProvider,
            providePermissionCheckerProvider,
            provideLocationHelperProvider,
            provideSettingsSharedPrefsProvider,
            provideGeofenceManagerProvider,
            provideWiFiLocationManagerProvider,
            provideGsonProvider);
    // Needs only the context, so it has no ordering constraint beyond the first line.
    this.pendingIntentStorageMembersInjector =
        PendingIntentStorage_MembersInjector.create(provideApplicationContextProvider);
    this.provideAlarmManagerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideAlarmManagerFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    this.providePersistentIntegerCounterProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvidePersistentIntegerCounterFactory.create(
                builder.providersModule, provideSettingsSharedPrefsProvider));
    // Needs the alarm manager and persistent counter, which are assigned just above it along with
    // the clock from earlier.
    this.provideIntentSchedulerProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideIntentSchedulerFactory.create(
                builder.providersModule,
                provideApplicationContextProvider,
                provideAlarmManagerProvider,
                provideRealClockProvider,
                providePersistentIntegerCounterProvider));
    // Takes prefs, clock and the scheduler, so it must follow the scheduler line.
    this.androidPlatformMembersInjector =
        AndroidPlatform_MembersInjector.create(
            provideSettingsSharedPrefsProvider,
            provideRealClockProvider,
            provideIntentSchedulerProvider);
    this.provideAndroidBluetoothPlatformProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideAndroidBluetoothPlatformFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    this.provideAndroidPlatformProvider =
        DoubleCheck.provider(
            ProvidersModule_ProvideAndroidPlatformFactory.create(
                builder.providersModule, provideApplicationContextProvider));
    // The widest injector: eight providers, including the Bluetooth and platform providers
    // assigned just above.
    this.proxiCloudServiceMembersInjector =
        ProxiCloudService_MembersInjector.create(
            provideFileManagerProvider,
            provideIntentSchedulerProvider,
            provideAndroidHandlerManagerProvider,
            provideRealClockProvider,
            provideAndroidBluetoothPlatformProvider,
            provideRealTransportProvider,
            provideAndroidPlatformIdentifierProvider,
            provideAndroidPlatformProvider);
    // Shares the same Bluetooth platform and settings manager instances that other consumers in
    // this component see.
    this.proxiCloudSdkMembersInjector =
        ProxiCloudSdk_MembersInjector.create(
            provideAndroidBluetoothPlatformProvider, provideSettingsManagerProvider);
    this.backgroundDetectorMembersInjector =
        BackgroundDetector_MembersInjector.create(providePermissionCheckerProvider);
    this.abstractScannerMembersInjector =
        AbstractScanner_MembersInjector.create(
            provideLocationHelperProvider, provideSettingsSharedPrefsProvider);
  }

  @Override
  public void inject(InternalApplicationBootstrapper bootstrapper) {
    // Each call re-reads the providers, so injecting the same target twice assigns the same cached
    // objects again.
    internalApplicationBootstrapperMembersInjector.injectMembers(bootstrapper);
  }

  @Override
  public void inject(PendingIntentStorage pendingIntentStorage) {
    pendingIntentStorageMembersInjector.injectMembers(pendingIntentStorage);
  }

  @Override
  public void inject(AndroidPlatform androidPlatform) {
    androidPlatformMembersInjector.injectMembers(androidPlatform);
  }

  @Override
  public void inject(ProxiCloudService proxiCloudService) {
    proxiCloudServiceMembersInjector.injectMembers(proxiCloudService);
  }

  @Override
  public void inject(BeaconMap beaconMap) {MembersInjectors.<BeaconMap>noOp().injectMembers(beaconMap);
  }

  @Override
  public void inject(ProxiCloudSdk proxiCloudSdk) {
    proxiCloudSdkMembersInjector.injectMembers(proxiCloudSdk);
  }

  @Override
  public void inject(BackgroundDetector backgroundDetector) {
    backgroundDetectorMembersInjector.injectMembers(backgroundDetector);
  }

  @Override
  public void inject(AbstractScanner scanner) {
    abstractScannerMembersInjector.injectMembers(scanner);
  }

  /**
   * Collects the single required module before the component is built.
   */
  public static final class Builder {
    private ProvidersModule providersModule;

    private Builder() {  }

    public Component build() {
      // A module that was never set fails here with IllegalStateException naming the module class,
      // rather than later on the first get.
      if (providersModule == null) {throw new IllegalStateException(ProvidersModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerComponent(this);
    }

    public Builder providersModule(ProvidersModule providersModule) {
      // A null argument is rejected immediately with NullPointerException, so the null check in
      // build catches only the case where this setter was never called.
      this.providersModule = Preconditions.checkNotNull(providersModule);
      return this;
    }
  }
}
