/*
 * Tracks when watched Wi-Fi networks, matched by SSID, come into range and drop out of it, and
 * reports these events to registered WifiSpot listeners. onCreate must run first to set the
 * context and WifiManager. scheduleScan then starts a handler loop that calls scan every wait
 * interval; scan registers a broadcast receiver and asks the system for a scan. When results
 * arrive, onWiFiScanCompleted passes the raw list to listeners, adds the connected SSID, and
 * records when each watched SSID was last seen. scanForExit compares those times with the exit
 * time and reports an exit for any spot unseen for too long.
 */
package cloud.priravo.sdk.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import cloud.priravo.sdk.Logger;
import cloud.priravo.sdk.internal.PermissionChecker;
import cloud.priravo.utils.BatteryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class WiFiLocationManager {
    private Context _appContext;

    private WifiManager _wifiManager;
    /**
     * Milliseconds between scans; scheduleScan raises any value below 30 seconds to 30 seconds.
     */
    private long _waitTimeInMls = 30 * 1000;
    /**
     * Milliseconds a watched SSID may go unseen before scanForExit reports it as exited.
     */
    private long _exitTime = 1000 * 1000;
    /**
     * scan skips scanning when the level reported by BatteryUtils is below this value.
     */
    private float _batteryLevel = 15;
    private Handler _handler = new Handler();
    private WifiStateReceiver _receiver = new WifiStateReceiver();
    /**
     * setWifis stores the caller's set itself, not a copy, so clear() also empties the caller's
     * set.
     */
    private HashSet<String> _wifiSpots = new HashSet<>(128);
    /**
     * Maps each watched SSID currently in range to the elapsedRealtime of its last sighting; a
     * present key means its enter event was already sent.
     */
    private HashMap<String, Long> _wifiSpotsOnEnter = new HashMap<>(128);
    private ArrayList<WifiSpot> _listeners = new ArrayList<>();

    public WiFiLocationManager() {

    }

    public void onCreate(Context app) {
        _appContext = app.getApplicationContext();
        _wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    public void setWifis(HashSet<String> wifiSpotNames) {
        _wifiSpots = wifiSpotNames;
    }

    public void clear() {
        _wifiSpots.clear();
    }

    public void scheduleScan(long waitTimeInMls, long exitTimeInMls, float minBatteryLevel) {
        _exitTime = exitTimeInMls;
        _batteryLevel = minBatteryLevel;
        // For example, a wait of 10000 becomes 30000, while 45000 is kept.
        if (waitTimeInMls < 1000 * 30) waitTimeInMls = 1000 * 30;
        _waitTimeInMls = waitTimeInMls;

        // Removes any earlier posted callback so repeated calls do not stack scan loops, and
        // unregisters the receiver through onStopScan.
        unscheduleScan();
        Logger.log.debug("WiFi - scheduleScan:" + waitTimeInMls + " exit:" + exitTimeInMls);

        // Runs the callback at once, which posts the next run and scans; without the permission no
        // loop starts.
        if (new PermissionChecker(_appContext).checkForPermission("android.permission.ACCESS_WIFI_STATE"))
            _scanCallback.run();
        else
            Logger.log.debug("WiFi - schedule canceled - missing permission ACCESS_WIFI_STATE");
    }

    public void unscheduleScan() {
        Logger.log.debug("WiFi - unscheduleScan");
        _handler.removeCallbacks(_scanCallback);
        onStopScan();
    }

    public boolean scan() {
        Logger.log.debug("WiFi - scan");
        // Exit checks run before the early returns below, so spots still expire while the battery
        // is low or nothing is scannable.
        scanForExit();
        try {
            // If the battery level cannot be read, the exception is swallowed and the scan goes
            // ahead.
            if (BatteryUtils.getBatteryStatus(_appContext).getLevel() < _batteryLevel) {
                Logger.log.debug("WiFi - sorry not scanning. Bettery to low!");
                return false;
            }
        } catch (BatteryUtils.BatteryStatusException e) {
            // battery level unknown, scan anyway
        }

        boolean started = false;
        if (_wifiSpots.isEmpty()) {
            Logger.log.debug("WiFi - Nothing to scan");
            return false;
        }

        if (!new PermissionChecker(_appContext).checkForPermission("android.permission.CHANGE_WIFI_STATE")) {
            Logger.log.logError("WiFi - No android.permission.CHANGE_WIFI_STATE permission");
            return false;
        }

        // The flag prevents a second registration, and onStopScan clears it when it unregisters
        // the receiver.
        if (!_receiver.isRegistred) {
            _receiver.isRegistred = true;
            _appContext.registerReceiver(_receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }

        // startScan only requests a scan; results arrive later through the receiver's
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast.
        started = _wifiManager.startScan();

        if (started == false) {
            Logger.log.logError("WiFi scan not available");
            return false;
        }

        return started;
    }

    /**
     * Keeps only results whose SSID is watched, in their original order; a null input yields an
     * empty list.
     */
    public List<ScanResult> filter(List<ScanResult> fullScan) {
        List<ScanResult> filteredScan;
        if (fullScan == null)
            filteredScan = new ArrayList<>();
        else {
            filteredScan = new ArrayList<>();
            for (ScanResult res : fullScan) {
                if (_wifiSpots.contains(res.SSID))
                    filteredScan.add(res);
            }
        }
        return filteredScan;
    }

    public void onStopScan() {
        scanForExit();
        if (_receiver.isRegistred) {
            _receiver.isRegistred = false;
            _appContext.unregisterReceiver(_receiver);
        }
    }

    public void onWiFiScanCompleted() {
        Logger.log.debug("WiFi - WiFi scanned!");
        List<ScanResult> fullScan = null;

        try {
            fullScan = _wifiManager.getScanResults();
        } catch (SecurityException e) {
            Logger.log.logError("WiFi scan error", e.getCause());
            // Only a SecurityException unregisters the receiver; other exceptions leave it
            // registered for later broadcasts.
            onStopScan();
            return;

        } catch (Exception e) {
            Logger.log.logError("WiFi scan error", e.getCause());
            e.printStackTrace();
            return;
        }

        // With no listeners, the method returns before refreshing sighting times, so no enter
        // state is recorded.
        if (_listeners.isEmpty()) {
            Logger.log.debug("WiFi - No one is listening!");
            return;
        }

        Set<String> fullScanNames;
        if (fullScan != null) {

            for (WifiSpot listener : _listeners) {
                listener.onWiFiScan(fullScan);
            }

            fullScanNames = new HashSet<>(fullScan.size() + 2);
            for (ScanResult res : fullScan) {
                fullScanNames.add(res.SSID);
            }
        } else {
            // Without scan results, only the connected SSID can match a watched spot.
            fullScanNames = new HashSet<>(1);
        }

        // One timestamp is shared by every SSID sighted in this batch of results.
        long scanTime = SystemClock.elapsedRealtime();
        WifiInfo wifiInfo = _wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            // the connected SSID may be reported wrapped in quotes
            if (ssid.startsWith("\"") && ssid.endsWith("\""))
                ssid = ssid.substring(1, ssid.length() - 1);
            fullScanNames.add(ssid);
            Logger.log.debug("WiFi - Connected to - " + ssid);
        }

        for (String res : fullScanNames) {
            if (_wifiSpots.contains(res)) {
                // The enter event is sent only on the first sighting; later sightings just refresh
                // the timestamp.
                if (!_wifiSpotsOnEnter.containsKey(res)) {
                    Logger.log.debug("WiFi - Spotted - " + res + " - onEnter");

                    for (WifiSpot listener : _listeners) {
                        listener.onWiFiDetected(res, true);
                    }
                } else {
                    Logger.log.debug("WiFi - Already onEnter - " + res);
                }

                // Example: a spot seen at 1000000 with an exit time of 120000 is reported as
                // exited by a check at 1130000, because 130000 > 120000.
                _wifiSpotsOnEnter.put(res, scanTime);
            }
        }

        scanForExit();
    }

    public void addListener(WifiSpot listener) {
        // Removing first keeps each listener in the list at most once, as judged by equals.
        removeListener(listener);
        _listeners.add(listener);
    }

    public void removeListener(WifiSpot listener) {
        _listeners.remove(listener);
    }

    /**
     * Removing entries through the iterator lets spots be dropped while the keySet is being
     * walked.
     */
    private void scanForExit() {
        long currentTime = SystemClock.elapsedRealtime();

        Set<String> spotsOnEnter = _wifiSpotsOnEnter.keySet();

        Iterator<String> iterator = spotsOnEnter.iterator();
        while (iterator.hasNext()) {
            String spot = iterator.next();
            Logger.log.debug("WiFi - Left time - " + spot + "  " + (_exitTime - (currentTime - _wifiSpotsOnEnter.get(spot))));
            // Uses a strict comparison, so a spot unseen for exactly the exit time stays entered.
            if (currentTime - _wifiSpotsOnEnter.get(spot) > _exitTime) {
                iterator.remove();
                Logger.log.debug("WiFi - NOT AVAILABLE - " + spot + " onExit");

                for (WifiSpot listener : _listeners) {
                    listener.onWiFiDetected(spot, false);
                }
            }
        }
    }

    private Runnable _scanCallback = new Runnable() {
        @Override
        public void run() {
            // Reposting before scan keeps the loop running even when scan returns false early.
            _handler.postDelayed(this, _waitTimeInMls);
            scan();
        }
    };

    private class WifiStateReceiver extends BroadcastReceiver {
        protected boolean isRegistred = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the scan-results action triggers processing; any other action is logged and
            // ignored.
            if (!intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                Logger.log.debug("WiFi - scan results not available:" + intent.getAction());
                return;
            } else {
                onWiFiScanCompleted();
            }
        }
    }
}
