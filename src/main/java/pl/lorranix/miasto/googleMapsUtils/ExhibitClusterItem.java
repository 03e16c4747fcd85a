/*
 * Adapts an exhibit into an item for the map clustering library, parsing its stored location text
 * into coordinates once, at construction.
 */
package pl.lorranix.miasto.googleMapsUtils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.database.models.Exhibit;

public class ExhibitClusterItem implements ClusterItem {

    private LatLng latLng;
    private String title;
    private long id;

    public ExhibitClusterItem(Exhibit exhibit) {
        Location location = ApiUtils.locationFromString(exhibit.getLocation());
        // When locationFromString returns null, no field is set: getPosition then returns null,
        // getTitle returns null and getId returns 0.
        if(location != null) {
            this.latLng = new LatLng(location.getLatitude(), location.getLongitude());
            this.title = exhibit.getName();
            this.id = exhibit.getID();
        }
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }
}
