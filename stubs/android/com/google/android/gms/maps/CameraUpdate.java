// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which is not served with
// this API: the served versions have no getMap() and build on androidx, and no Play services run
// here. Written from the app's calls: a map that keeps its state and lists its markers as text.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera. */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
