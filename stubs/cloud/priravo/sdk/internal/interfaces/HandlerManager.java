/*
 * Stands in for the beacon SDK's HandlerManager interface, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.internal.interfaces;

public interface HandlerManager {
}
