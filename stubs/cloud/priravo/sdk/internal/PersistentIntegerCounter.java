/*
 * Stands in for the beacon SDK's PersistentIntegerCounter, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.internal;

public class PersistentIntegerCounter {
}
