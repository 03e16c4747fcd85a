/*
 * Stands in for the beacon SDK's BluetoothPlatform interface, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.internal.interfaces;

public interface BluetoothPlatform {
}
