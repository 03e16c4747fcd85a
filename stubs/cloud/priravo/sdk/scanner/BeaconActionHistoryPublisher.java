/*
 * Stands in for the beacon SDK's BeaconActionHistoryPublisher, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.scanner;

public class BeaconActionHistoryPublisher {
}
