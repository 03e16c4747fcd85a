/*
 * Callback receiving each batch of ranged beacons together with the region they were ranged in.
 */
package pl.lorranix.miasto.beaconUtils;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public interface OnBeaconRangeChange {
    void onBeaconRangeChange(Collection<Beacon> beacons, Region region);
}
