// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which is not served with
// this API: the served versions have no getMap() and build on androidx, and no Play services run
// here. Written from the app's calls: a map that keeps its state and lists its markers as text.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres the camera on latLng at the given zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
