/*
 * Carries a single BeaconDetails as an event payload, which the holder can read and replace
 * through its getter and setter.
 */
package pl.lorranix.miasto.beaconUtils.events;

import pl.lorranix.miasto.beaconUtils.BeaconDetails;

public class EventNewBeacon {
    private BeaconDetails beacon;

    public EventNewBeacon(BeaconDetails beacon) {
        this.beacon = beacon;
    }

    public BeaconDetails getBeacon() {
        return beacon;
    }

    public void setBeacon(BeaconDetails beacon) {
        this.beacon = beacon;
    }
}
