// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which is not served with
// this API: the served versions have no getMap() and build on androidx, and no Play services run
// here. Written from the app's calls: a map that keeps its state and lists its markers as text.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment: keeps its markers, camera and settings, and shows the markers
 * through its fragment.
 */
public final class GoogleMap {

    private final SupportMapFragment mFragment;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private boolean mMyLocationEnabled;
    private boolean mBuildingsEnabled;

    GoogleMap(SupportMapFragment fragment) {
        mFragment = fragment;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** Kept as a setting only: the text map draws no buildings. */
    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        mFragment.showMarker(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = new CameraPosition(update.target, update.zoom);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * With my-location enabled, the last location the system knows, from GPS or else from the
     * network; null when my-location is off or no location is known.
     */
    public Location getMyLocation() {
        if (!mMyLocationEnabled) {
            return null;
        }
        LocationManager locationManager =
                (LocationManager) mFragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }
}
