/*
 * Robolectric tests of MapActivity, which setUp reaches from a fresh app through the home drawer
 * entry "Mappa". They check the markers drawn in its SupportMapFragment, and the "Dove sono?"
 * button both with and without a known device location. Both tests read the activity and the
 * fragment that setUp keeps in fields.
 */
package com.cymevo.pianocity.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private MapActivity map;
    private SupportMapFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        MainActivity home = TestSupport.home();
        TestSupport.tapDrawer(home, "Mappa");
        map = TestSupport.follow(home, MapActivity.class);
        // The map fragment is looked up by its layout id. Both tests read the marker texts and the
        // camera position from it.
        fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    @Test
    public void marksThePlacesToSeeAndWhereIAm() {
        List<String> markers = TestSupport.texts(fragment.getView());
        assertEquals(6, markers.size());
        assertTrue(markers.contains("Torre dell'Orologio"));

        // A GPS fix is simulated through the shadow LocationManager before the button is tapped.
        // The test then expects a "Tu sei qui" marker and the camera target at latitude 43.1,
        // within 1e-9.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.1);
        here.setLongitude(12.4);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.tapButton(map, "Dove sono?");

        assertTrue(TestSupport.texts(fragment.getView()).contains("Tu sei qui"));
        assertEquals(43.1, fragment.getMap().getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void withoutALocationSaysSo() {
        // No location was simulated here, so the tap must end in a toast with the given text
        // rather than a marker.
        TestSupport.tapButton(map, "Dove sono?");

        assertEquals("Unable to fetch the current location", ShadowToast.getTextOfLatestToast());
        // A second MapActivity is started from a bare intent, without the drawer. Its tap must
        // toast too, and the count of 2 covers both toasts.
        MapActivity noPlaces = TestSupport.start(MapActivity.class, new Intent(map, MapActivity.class));
        TestSupport.tapButton(noPlaces, "Dove sono?");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
