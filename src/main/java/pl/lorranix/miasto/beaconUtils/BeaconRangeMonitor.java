/*
 * Receives ranging results from the AltBeacon library and forwards each batch to the listener
 * registered for that region. The lookup uses Region's equals and hashCode; regions with no
 * listener are ignored.
 */
package pl.lorranix.miasto.beaconUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconRangeMonitor implements RangeNotifier {

    /**
     * One listener per region; registering the same region again replaces the earlier listener.
     */
    private Map<Region, OnBeaconRangeChange> onBeaconRangeChangeMap = new HashMap<>();

    protected void addOnBeaconChangeState(Region region, OnBeaconRangeChange onBeaconRangeChange) {
        onBeaconRangeChangeMap.put(region, onBeaconRangeChange);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        OnBeaconRangeChange onBeaconRangeChange = onBeaconRangeChangeMap.get(region);
        if (onBeaconRangeChange != null) {
            onBeaconRangeChange.onBeaconRangeChange(beacons, region);
        }
    }
}
