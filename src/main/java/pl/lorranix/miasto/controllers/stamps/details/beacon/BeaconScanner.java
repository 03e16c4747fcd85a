package pl.lorranix.miasto.controllers.stamps.details.beacon;

import android.app.Activity;

import de.greenrobot.event.EventBus;

import org.altbeacon.beacon.Identifier;

import pl.lorranix.miasto.beaconUtils.BeaconApi;
import pl.lorranix.miasto.controllers.stamps.details.event.AddedStampEvent;

/**
 * Ranges the campaign's beacon, of any UUID with the given major and minor values, from
 * construction until unbind. The first sighting stops ranging and posts AddedStampEvent on the UI
 * thread, so the stamp is added once and the scan dialog closes.
 */
public class BeaconScanner {

    private final BeaconApi beaconApi;
    private boolean found = false;

    public BeaconScanner(Activity activity, String major, String minor) {
        beaconApi = new BeaconApi(activity);
        // A campaign without both values has no beacon to range; code and QR remain.
        if (major == null || minor == null) {
            return;
        }
        // Each scanner watches a region of its own, so a scanner left from an earlier dialog
        // never answers for this one.
        beaconApi.watchBeacons("STAMP_BEACON_" + System.identityHashCode(this), null, Identifier.parse(major), Identifier.parse(minor), null,
                (beacons, region) -> {
                    if (!found && !beacons.isEmpty()) {
                        found = true;
                        beaconApi.unbind();
                        activity.runOnUiThread(() -> EventBus.getDefault().post(new AddedStampEvent()));
                    }
                });
        beaconApi.bind();
    }

    public void unbind() {
        beaconApi.unbind();
    }
}
