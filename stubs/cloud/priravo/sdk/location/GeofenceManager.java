/*
 * Stands in for the beacon SDK's GeofenceManager, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.location;

public class GeofenceManager {
}
