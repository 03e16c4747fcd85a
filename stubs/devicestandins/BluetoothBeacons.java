package devicestandins;

import android.content.Context;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the Bluetooth beacons around the device (the Robolectric host has no Bluetooth
 * radio): one call is one scan cycle that saw the given beacons. As AltBeacon's scanner would, it
 * hands each ranged region the beacons matching it, and tells the monitoring callbacks about each
 * monitored region that was entered (a matching beacon appeared) or exited (none is seen any more).
 */
public final class BluetoothBeacons {

    private static final Set<Region> insideRegions = new HashSet<>();

    public static synchronized void scanCycle(Context context, Collection<Beacon> beaconsInRange) {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);

        // Copies, because callbacks may start or stop watching regions while they run.
        for (Region region : new ArrayList<>(beaconManager.getMonitoredRegions())) {
            boolean inside = !matching(region, beaconsInRange).isEmpty();
            if (inside == insideRegions.contains(region)) {
                continue;
            }
            if (inside) {
                insideRegions.add(region);
            } else {
                insideRegions.remove(region);
            }
            for (MonitorNotifier notifier : new ArrayList<>(beaconManager.getMonitoringNotifiers())) {
                if (inside) {
                    notifier.didEnterRegion(region);
                } else {
                    notifier.didExitRegion(region);
                }
                notifier.didDetermineStateForRegion(inside ? MonitorNotifier.INSIDE : MonitorNotifier.OUTSIDE, region);
            }
        }

        for (Region region : new ArrayList<>(beaconManager.getRangedRegions())) {
            List<Beacon> seen = matching(region, beaconsInRange);
            for (RangeNotifier notifier : new ArrayList<>(beaconManager.getRangingNotifiers())) {
                notifier.didRangeBeaconsInRegion(seen, region);
            }
        }
    }

    private static List<Beacon> matching(Region region, Collection<Beacon> beacons) {
        List<Beacon> result = new ArrayList<>();
        for (Beacon beacon : beacons) {
            if (region.matchesBeacon(beacon)) {
                result.add(beacon);
            }
        }
        return result;
    }
}
