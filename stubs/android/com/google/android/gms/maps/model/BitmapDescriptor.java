// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which is not served with
// this API: the served versions have no getMap() and build on androidx, and no Play services run
// here. Written from the app's calls: a map that keeps its state and lists its markers as text.
package com.google.android.gms.maps.model;

/** A marker image: a drawable resource, or the default pin in a hue. Made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {

    /** The drawable resource, or 0 for the default pin. */
    final int resourceId;
    /** The default pin's hue in degrees (0..360). */
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
