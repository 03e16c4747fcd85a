/*
 * Visibility of a monitored region, as reported by BeaconStateMonitor.
 */
package pl.lorranix.miasto.beaconUtils;

public enum BeaconState {
    VISIBLE, INVISIBLE
}
