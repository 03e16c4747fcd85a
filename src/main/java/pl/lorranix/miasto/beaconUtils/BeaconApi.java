package pl.lorranix.miasto.beaconUtils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

/**
 * Watches iBeacon regions through AltBeacon's BeaconManager. Regions are collected by
 * watchBeacons and started on bind; unbind stops them again, so a change of watched regions takes
 * effect on the next bind. Callbacks reach the listener registered for the exact region.
 */
public class BeaconApi implements BeaconConsumer {

    private static final String TAG = BeaconApi.class.getSimpleName();
    private static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

    private final Context context;
    private final BeaconManager beaconManager;
    private final BeaconRangeMonitor beaconRangeMonitor = new BeaconRangeMonitor();
    private final BeaconStateMonitor beaconStateMonitor = new BeaconStateMonitor();
    private final List<Region> rangedRegions = new ArrayList<>();
    private final List<Region> monitoredRegions = new ArrayList<>();

    public BeaconApi(Context context) {
        this.context = context.getApplicationContext();
        beaconManager = BeaconManager.getInstanceForApplication(this.context);
        // The manager is shared by the whole application, so the layout is added only once.
        boolean hasLayout = false;
        for (BeaconParser parser : beaconManager.getBeaconParsers()) {
            if (IBEACON_LAYOUT.equals(parser.getLayout())) {
                hasLayout = true;
            }
        }
        if (!hasLayout) {
            beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
        }
    }

    /**
     * Monitors the region when a state listener is given (entering and leaving it are reported)
     * and ranges it when a range listener is given (each scan cycle reports the beacons seen in
     * it). A null identifier matches any value.
     */
    public void watchBeacons(String uniqueId, Identifier id1, Identifier id2, Identifier id3, OnBeaconChangeState onBeaconChangeState, OnBeaconRangeChange onBeaconRangeChange) {
        Region region = new Region(uniqueId, id1, id2, id3);
        if (onBeaconChangeState != null) {
            beaconStateMonitor.addOnBeaconChangeState(region, onBeaconChangeState);
            monitoredRegions.add(region);
        }
        if (onBeaconRangeChange != null) {
            beaconRangeMonitor.addOnBeaconChangeState(region, onBeaconRangeChange);
            rangedRegions.add(region);
        }
    }

    public void watchBeacons(String uniqueId, Identifier id1, Identifier id2, Identifier id3, OnBeaconChangeState onBeaconChangeState) {
        watchBeacons(uniqueId, id1, id2, id3, onBeaconChangeState, null);
    }

    public void stopWatchingBeacons(Region region) {
        rangedRegions.remove(region);
        monitoredRegions.remove(region);
        try {
            beaconManager.stopRangingBeaconsInRegion(region);
            beaconManager.stopMonitoringBeaconsInRegion(region);
        } catch (RemoteException e) {
            Log.e(TAG, "stopWatchingBeacons: ", e);
        }
    }

    public void bind() {
        beaconManager.addRangeNotifier(beaconRangeMonitor);
        beaconManager.addMonitorNotifier(beaconStateMonitor);
        beaconManager.bind(this);
    }

    public void unbind() {
        // Stopped whether or not the manager reports this consumer bound: with scheduled scan jobs
        // (Android 8 and later) isBound is false while the regions are still ranged and monitored.
        try {
            for (Region region : rangedRegions) {
                beaconManager.stopRangingBeaconsInRegion(region);
            }
            for (Region region : monitoredRegions) {
                beaconManager.stopMonitoringBeaconsInRegion(region);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "unbind: ", e);
        }
        beaconManager.unbind(this);
        beaconManager.removeRangeNotifier(beaconRangeMonitor);
        beaconManager.removeMonitorNotifier(beaconStateMonitor);
    }

    @Override
    public void onBeaconServiceConnect() {
        try {
            for (Region region : rangedRegions) {
                beaconManager.startRangingBeaconsInRegion(region);
            }
            for (Region region : monitoredRegions) {
                beaconManager.startMonitoringBeaconsInRegion(region);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "onBeaconServiceConnect: ", e);
        }
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        return context.bindService(intent, serviceConnection, flags);
    }
}
