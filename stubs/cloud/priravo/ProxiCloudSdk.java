/*
 * Stands in for the beacon SDK's ProxiCloudSdk, which can't be had. It builds the SDK's graph
 * through the first-commit component and keeps what the app hands it; the Bluetooth scanning and
 * the backend behind it are not rebuilt.
 */
package cloud.priravo;

import android.app.Application;
import android.content.Context;

import cloud.priravo.di.Component;
import cloud.priravo.sdk.Logger;
import cloud.priravo.sdk.internal.interfaces.BluetoothPlatform;
import cloud.priravo.sdk.resolver.BeaconEvent;
import cloud.priravo.sdk.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProxiCloudSdk {
    /**
     * One graph per process: Component.Initializer.init builds a new one on each call.
     */
    private static Component component;

    @Inject BluetoothPlatform bluetoothPlatform;
    @Inject SettingsManager settingsManager;

    private final String apiKey;
    private final List<ProxiCloudSdkEventListener> listeners = new ArrayList<>();
    private String advertisingIdentifier;
    private int locationFlag;
    private boolean inForeground;

    public ProxiCloudSdk(Context context, String apiKey) {
        this.apiKey = apiKey;
        synchronized (ProxiCloudSdk.class) {
            if (component == null) {
                component = Component.Initializer.init((Application) context.getApplicationContext());
            }
        }
        component.inject(this);
    }

    Component getComponent() {
        return component;
    }

    public void registerEventListener(ProxiCloudSdkEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Hands a resolved beacon event to every registered listener.
     */
    public void presentBeaconEvent(BeaconEvent beaconEvent) {
        for (ProxiCloudSdkEventListener listener : listeners) {
            listener.presentBeaconEvent(beaconEvent);
        }
    }

    public void setAdvertisingIdentifier(String advertisingIdentifier) {
        this.advertisingIdentifier = advertisingIdentifier;
    }

    public void sendLocationFlagToReceiver(int locationFlag) {
        this.locationFlag = locationFlag;
    }

    void hostApplicationInForeground() {
        inForeground = true;
        Logger.log.debug("host application in foreground");
    }

    void hostApplicationInBackground() {
        inForeground = false;
        Logger.log.debug("host application in background");
    }
}
