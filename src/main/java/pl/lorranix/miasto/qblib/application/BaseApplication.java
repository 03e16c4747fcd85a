/*
 * Keeps a running count of live activities through its own lifecycle callbacks and gives
 * subclasses two hooks. onApplicationCreated runs after registration in onCreate, and
 * onApplicationDestroyed runs when the count drops back to zero outside a configuration change. A
 * private exit flag makes each activity finish as soon as it resumes while the flag is set, and it
 * is reset after that teardown.
 */
package pl.lorranix.miasto.qblib.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private boolean exitApplication = false;
    /**
     * Activities created minus those destroyed; a rotation decrements and then re-increments it,
     * so it comes back to the same value.
     */
    protected int activityLayer = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);

        onApplicationCreated();
    }

    public abstract void onApplicationCreated();
    public abstract void onApplicationDestroyed();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        activityLayer++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        if (exitApplication) {
            activity.finish();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        activityLayer--;

        // Reaching zero outside a configuration change means no activity is left, so the
        // app-level teardown runs and the exit flag is reset for the next launch.
        if (activityLayer == 0 && !activity.isChangingConfigurations()) {
            onApplicationDestroyed();
            exitApplication = false;
        }
    }
}
