/*
 * Stands in for the beacon SDK's RetrofitApiServiceImpl, which can't be had;
 * only used as a type here.
 */
package cloud.priravo.sdk.internal.transport;

public class RetrofitApiServiceImpl {
}
