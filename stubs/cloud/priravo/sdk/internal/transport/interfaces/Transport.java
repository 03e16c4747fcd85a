/*
 * Stands in for the beacon SDK's Transport interface, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.internal.transport.interfaces;

public interface Transport {
}
