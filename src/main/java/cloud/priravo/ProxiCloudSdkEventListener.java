/*
 * Receives each BeaconEvent that is handed over for presentation.
 */
package cloud.priravo;

import cloud.priravo.sdk.resolver.BeaconEvent;

public interface ProxiCloudSdkEventListener {

    void presentBeaconEvent(BeaconEvent beaconEvent);
}
