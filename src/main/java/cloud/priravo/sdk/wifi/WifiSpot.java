/*
 * Callback interface for receiving raw scan results and spot enter or exit events.
 */
package cloud.priravo.sdk.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiSpot {
    void onWiFiScan(List<ScanResult> wifiList);
    void onWiFiDetected(String spotName, boolean enter);
}
