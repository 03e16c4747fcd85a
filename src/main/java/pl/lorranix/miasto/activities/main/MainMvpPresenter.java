/*
 * Declares what the main screen's presenter must offer: beacon clicks, logging in with a Context,
 * adding and resetting beacons, recording a seen beacon with a near flag, and an int count.
 */
package pl.lorranix.miasto.activities.main;

import android.content.Context;

import java.util.List;

import pl.lorranix.miasto.activities.base.BasePresenter;
import pl.lorranix.miasto.beaconUtils.BeaconDetails;

public interface MainMvpPresenter extends BasePresenter {
    void onBeaconClick(BeaconDetails beaconDetails);

    void loginToApp(Context context);

    void addBeacons(List<BeaconDetails> beacons);

    void resetBeacons();

    void addSeenBeacon(BeaconDetails beacon, boolean nearBeacon);

    int getBeaconsSizeToSeen();

}
