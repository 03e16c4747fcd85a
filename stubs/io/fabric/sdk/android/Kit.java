/*
 * Stands in for Kit of the Fabric SDK (io.fabric.sdk.android:fabric 1.4.8, Fabric's own repository
 * only): a service that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void onStart(Context context);
}
