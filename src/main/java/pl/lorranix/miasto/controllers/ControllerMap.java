/*
 * Shows a Google map in one of two modes: one place, created by newInstance(title, latLng), or
 * exhibits as clustered markers around the stored app location, created by the no-argument
 * factory. onViewBound creates the MapView and asks for the map. onMapReady then centres the
 * camera, adds the place marker, sets up the cluster manager and draws any exhibits stored earlier
 * by setExhibits. Attach and detach pass start/resume and pause/stop on to the MapView.
 * onDestroyView drops the map and the cluster manager, so changeItems may run only between
 * onMapReady and onDestroyView.
 */
package pl.lorranix.miasto.controllers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.googleMapsUtils.ExhibitClusterItem;
import pl.lorranix.miasto.googleMapsUtils.MapClusterRenderer;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.utils.Tools;

/**
 * Google map of one place, marked with its title, or, without a place, centred on the app's
 * location and showing exhibits as clustered markers. The map arrives asynchronously; exhibits
 * handed over before that are shown once it is ready.
 */
@ContentView(value = R.layout.fragment_map, screenName = "Map")
public class ControllerMap extends BaseController implements OnMapReadyCallback {

    /**
     * Camera zoom for the first view, the same in both modes.
     */
    private static final float ZOOM = 15f;

    private String title;
    /**
     * Non-null only in the single-place mode; it decides both the camera centre and whether a
     * marker is added.
     */
    private LatLng latLng;
    /**
     * The last list given; kept so onMapReady can draw exhibits that arrived before the map did.
     */
    private List<Exhibit> exhibits;

    private MapView mapView;
    private GoogleMap googleMap;
    private ClusterManager<ExhibitClusterItem> clusterManager;

    public static ControllerMap newInstance() {
        return new ControllerMap();
    }

    public static ControllerMap newInstance(String title, LatLng latLng) {
        ControllerMap controllerMap = new ControllerMap();
        controllerMap.title = title;
        controllerMap.latLng = latLng;
        return controllerMap;
    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // MapView needs its lifecycle calls passed on by hand; it gets no saved state, so
        // onMapReady sets the camera again each time.
        mapView.onCreate(null);
        // The map arrives later, through onMapReady on this controller.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        LatLng center = latLng;
        // With no place, the app's stored location becomes the centre; if that is unknown too, the
        // camera is left where the map starts.
        if (center == null) {
            Location location = ThisApplication.getUserPreferences().getAppInfo().location;
            if (location != null) {
                center = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        if (center != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, ZOOM));
        }
        // Only the given place gets a marker; the location used as a fallback centre is not
        // marked.
        if (latLng != null) {
            map.addMarker(new MarkerOptions().position(latLng).title(title));
        }
        // The callers ask for location permission before opening a place; the plans screen does
        // not, so the own-location layer is shown only once it has been granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Built in both modes, so changeItems also works in place mode once the map is ready.
        clusterManager = new ClusterManager<>(getApplicationContext(), map);
        clusterManager.setRenderer(new MapClusterRenderer(getApplicationContext(), map, clusterManager));
        // Tapping a clustered exhibit's info window opens its detail screen and passes its id for
        // the content download.
        clusterManager.setOnClusterItemInfoWindowClickListener(item -> Tools.changeFragmentAndDownloadFilesIfShould(
                getActivity(),
                new ControllerExhibitionDetail().setExhibitionId(item.getId()),
                "ControllerExhibitionDetail",
                item.getId(),
                Tools.downloadPictureType.exhibitContent,
                true,
                false
        ));
        // The cluster manager needs camera-idle events to regroup after zoom or pan, and it needs
        // marker and info-window clicks so it can pass them to its items.
        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);

        // Exhibits set before the map was ready are drawn now.
        if (exhibits != null) {
            changeItems(exhibits);
        }
    }

    /**
     * True from onMapReady until onDestroyView. changeItems needs this to be true; setExhibits
     * does not.
     */
    public boolean isMapReady() {
        return googleMap != null;
    }

    /**
     * Keeps the exhibits until the map is ready.
     */
    public void setExhibits(List<Exhibit> exhibits) {
        this.exhibits = exhibits;
    }

    /**
     * Replaces the markers; needs a ready map. Exhibits whose location does not parse have no
     * position and are left out.
     */
    public void changeItems(List<Exhibit> exhibits) {
        this.exhibits = exhibits;
        // Clearing first means repeated calls replace the markers instead of adding to them; an
        // empty list leaves the map with no exhibits.
        clusterManager.clearItems();
        for (Exhibit exhibit : exhibits) {
            ExhibitClusterItem item = new ExhibitClusterItem(exhibit);
            if (item.getPosition() != null) {
                clusterManager.addItem(item);
            }
        }
        // Added items appear only once cluster() recomputes the groups.
        clusterManager.cluster();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Start then resume here, and pause then stop on detach, so the MapView follows the same
        // order as an activity's lifecycle.
        mapView.onStart();
        mapView.onResume();
    }

    @Override
    protected void onDetach(@NonNull View view) {
        mapView.onPause();
        mapView.onStop();
        super.onDetach(view);
    }

    @Override
    protected void onDestroyView(View view) {
        // The fields are nulled after the map is destroyed, so the next view bind starts with a
        // fresh map and no stale cluster manager.
        mapView.onDestroy();
        mapView = null;
        googleMap = null;
        clusterManager = null;
        super.onDestroyView(view);
    }
}
