/*
 * Stands in for the beacon SDK's RetrofitApiServiceImpl, which can't be had; the SDK's backend is
 * not rebuilt, so it only keeps what the module builds it from.
 */
package cloud.priravo.sdk.internal.transport;

import android.content.Context;

import cloud.priravo.sdk.internal.interfaces.PlatformIdentifier;

import com.google.gson.Gson;

public class RetrofitApiServiceImpl {
    private final Context context;
    private final Gson gson;
    private final PlatformIdentifier platformIdentifier;

    public RetrofitApiServiceImpl(Context context, Gson gson, PlatformIdentifier platformIdentifier) {
        this.context = context;
        this.gson = gson;
        this.platformIdentifier = platformIdentifier;
    }
}
