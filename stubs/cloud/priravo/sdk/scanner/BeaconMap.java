/*
 * Stands in for the beacon SDK's BeaconMap, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.scanner;

public class BeaconMap {
}
