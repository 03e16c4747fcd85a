/*
 * Stands in for the beacon SDK's BeaconEvent, which can't be had: the beacon and the action
 * resolved for it, as handed to ProxiCloudSdkEventListener.
 */
package cloud.priravo.sdk.resolver;

public class BeaconEvent {
    private final String beaconId;
    private final String action;

    public BeaconEvent(String beaconId, String action) {
        this.beaconId = beaconId;
        this.action = action;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getAction() {
        return action;
    }
}
