/*
 * Stands in for the beacon SDK's BeaconActionHistoryPublisher, which can't be had; the SDK's
 * backend is not rebuilt, so it only keeps what the module builds it from.
 */
package cloud.priravo.sdk.scanner;

import android.content.SharedPreferences;

import cloud.priravo.sdk.internal.interfaces.Clock;
import cloud.priravo.sdk.internal.interfaces.HandlerManager;
import cloud.priravo.sdk.internal.transport.interfaces.Transport;

import com.google.gson.Gson;

public class BeaconActionHistoryPublisher {
    private final Transport transport;
    private final Clock clock;
    private final HandlerManager handlerManager;
    private final SharedPreferences preferences;
    private final Gson gson;

    public BeaconActionHistoryPublisher(Transport transport, Clock clock, HandlerManager handlerManager,
                                        SharedPreferences preferences, Gson gson) {
        this.transport = transport;
        this.clock = clock;
        this.handlerManager = handlerManager;
        this.preferences = preferences;
        this.gson = gson;
    }
}
