/*
 * Carries a list of BeaconDetails as an event payload; the list is set once in the constructor and
 * only read afterwards.
 */
package pl.lorranix.miasto.beaconUtils.events;

import java.util.List;

import pl.lorranix.miasto.beaconUtils.BeaconDetails;

public class EventNewBeaconsAppear {
    private List<BeaconDetails> beaconsSet;

    public EventNewBeaconsAppear(List<BeaconDetails> beaconsSet) {
        this.beaconsSet = beaconsSet;
    }

    public List<BeaconDetails> getBeaconsSet() {
        return beaconsSet;
    }
}
