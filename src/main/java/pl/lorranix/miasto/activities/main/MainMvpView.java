/*
 * Declares the main screen view's operations: updating, dismissing or setting the next-beacon
 * display with a count, hiding floating buttons, and supplying a Context.
 */
package pl.lorranix.miasto.activities.main;

import android.content.Context;

import pl.lorranix.miasto.beaconUtils.BeaconDetails;

public interface MainMvpView {
    void updateNextBeaconsSize();

    void dismissNextBeacon();

    void setNextBeacon(BeaconDetails seenBeacon, int beaconsSizeToSeen);

    void hideFabs();

    Context getContext();
}
