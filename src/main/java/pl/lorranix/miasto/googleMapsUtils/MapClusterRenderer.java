/*
 * Draws exhibit items on the map through the clustering library. Each single marker shows its
 * exhibit name as its title, and items are drawn as one cluster marker as soon as two or more fall
 * together.
 */
package pl.lorranix.miasto.googleMapsUtils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class MapClusterRenderer extends DefaultClusterRenderer<ExhibitClusterItem> {

    public MapClusterRenderer(Context context, GoogleMap map, ClusterManager<ExhibitClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(ExhibitClusterItem item, MarkerOptions markerOptions) {
        // Super runs first so the base marker settings are applied before the title is set on top
        // of them.
        super.onBeforeClusterItemRendered(item, markerOptions);

        markerOptions.title(item.getTitle());
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ExhibitClusterItem> cluster) {
        // Example: a cluster of size 2 returns true and is drawn as a group; a size of 1 returns
        // false and is drawn as a plain marker.
        return cluster.getSize() > 1;
    }
}
