/*
 * Forwards region-monitoring callbacks to the listener registered for each region. Enter and exit
 * become VISIBLE and INVISIBLE state changes. A determined state goes through a separate callback.
 */
package pl.lorranix.miasto.beaconUtils;

import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

/**
 * Monitor status of single beacon if it is visible or invisible.
 */
public class BeaconStateMonitor implements MonitorNotifier {

    /**
     * One listener per region, looked up through Region's equals and hashCode; a later add
     * replaces the earlier listener.
     */
    private Map<Region, OnBeaconChangeState> onBeaconChangeStateMap = new HashMap<>();

    protected void addOnBeaconChangeState(Region region, OnBeaconChangeState onBeaconChangeState) {
        onBeaconChangeStateMap.put(region, onBeaconChangeState);
    }

    /**
     * Shared by enter and exit, which differ only in the state they pass; a region with no
     * listener gets no callback.
     */
    private void eventChangeState(Region region, BeaconState status) {
        OnBeaconChangeState onBeaconChangeState = onBeaconChangeStateMap.get(region);
        if (onBeaconChangeState != null) {
            onBeaconChangeState.onBeaconChangeState(region, status);
        }
    }

    @Override
    public void didEnterRegion(Region region) {
        eventChangeState(region, BeaconState.VISIBLE);
    }

    @Override
    public void didExitRegion(Region region) {
        eventChangeState(region, BeaconState.INVISIBLE);
    }

    @Override
    public void didDetermineStateForRegion(int stateId, Region region) {
        OnBeaconChangeState onBeaconChangeState = onBeaconChangeStateMap.get(region);
        if (onBeaconChangeState != null) {
            // The inside state id maps to VISIBLE and every other value maps to INVISIBLE.
            onBeaconChangeState.onDetermineState(region, stateId == MonitorNotifier.INSIDE ? BeaconState.VISIBLE : BeaconState.INVISIBLE);
        }
    }
}
