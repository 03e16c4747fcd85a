/*
 * Stands in for Fabric of the Fabric SDK (io.fabric.sdk.android:fabric 1.4.8, Fabric's own
 * repository only): starts the given kits.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
    }
}
