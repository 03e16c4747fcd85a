/*
 * Stands in for Crashlytics (com.crashlytics.sdk.android:crashlytics 2.9.9, Fabric's own
 * repository only), whose crash-reporting service can't be reached: an uncaught exception is
 * written to the log, then handed on to the handler that was installed before.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e("Crashlytics", "Crash in thread " + thread.getName(), throwable);
            if (previous != null)
                previous.uncaughtException(thread, throwable);
        });
    }
}
