/*
 * Declares the SDK's singleton-scoped Dagger component, built from ProvidersModule, with one
 * inject method for each class whose fields it fills. Initializer gives callers one entry point
 * that needs only the Application.
 */
package cloud.priravo.di;

import android.app.Application;

import cloud.priravo.BackgroundDetector;
import cloud.priravo.ProxiCloudSdk;
import cloud.priravo.sdk.InternalApplicationBootstrapper;
import cloud.priravo.sdk.ProxiCloudService;
import cloud.priravo.sdk.internal.AndroidPlatform;
import cloud.priravo.sdk.internal.PendingIntentStorage;
import cloud.priravo.sdk.scanner.AbstractScanner;
import cloud.priravo.sdk.scanner.BeaconMap;

import javax.inject.Singleton;

@Singleton
@dagger.Component(modules = ProvidersModule.class)
public interface Component {

    final class Initializer {
        private Initializer() {
        }

        /**
         * Each call builds a separate graph, so singleton-scoped objects are shared only among
         * instances injected through the same returned Component.
         */
        public static Component init(Application app) {
            return DaggerComponent.builder()
                .providersModule(new ProvidersModule(app))
                .build();
        }
    }

    void inject(InternalApplicationBootstrapper bootstrapper);

    void inject(PendingIntentStorage pendingIntentStorage);

    void inject(AndroidPlatform androidPlatform);

    void inject(ProxiCloudService proxiCloudService);

    void inject(BeaconMap beaconMap);

    void inject(ProxiCloudSdk proxiCloudSdk);

    void inject(BackgroundDetector backgroundDetector);

    void inject(AbstractScanner scanner);
}
