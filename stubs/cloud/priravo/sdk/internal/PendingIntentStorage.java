/*
 * Stands in for the beacon SDK's PendingIntentStorage, which can't be had; only the field the
 * component injects.
 */
package cloud.priravo.sdk.internal;

import android.content.Context;

import javax.inject.Inject;

public class PendingIntentStorage {
    @Inject Context context;
}
