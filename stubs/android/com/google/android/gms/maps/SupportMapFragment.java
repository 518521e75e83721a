// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which is not served with
// this API: the served versions have no getMap() and build on androidx, and no Play services run
// here. Written from the app's calls: a map that keeps its state and lists its markers as text.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

/**
 * A fragment (e.g. a layout's &lt;fragment android:name="...SupportMapFragment"&gt;) whose view
 * lists the titles of its map's markers, one line each.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;
    /** The fragment's view while it exists, else null. */
    private LinearLayout mMarkerList;

    /**
     * The map of this fragment, created on the first call. It can be used before the fragment's
     * view exists: markers added earlier are listed when the view is created.
     */
    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap(this);
        }
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMarkerList = new LinearLayout(inflater.getContext());
        mMarkerList.setOrientation(LinearLayout.VERTICAL);
        if (mMap != null) {
            for (Marker marker : mMap.getMarkers()) {
                showMarker(marker);
            }
        }
        return mMarkerList;
    }

    @Override
    public void onDestroyView() {
        mMarkerList = null;
        super.onDestroyView();
    }

    /** Adds a line for marker to the view, if the view exists. */
    void showMarker(Marker marker) {
        if (mMarkerList != null) {
            TextView title = new TextView(mMarkerList.getContext());
            title.setText(marker.getTitle());
            mMarkerList.addView(title);
        }
    }
}
