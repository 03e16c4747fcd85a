/*
 * Callbacks for a region's enter or exit changes and for its separately determined state.
 */
package pl.lorranix.miasto.beaconUtils;

import org.altbeacon.beacon.Region;

public interface OnBeaconChangeState {
    void onBeaconChangeState(Region region, BeaconState status);

    void onDetermineState(Region region, BeaconState status);
}
