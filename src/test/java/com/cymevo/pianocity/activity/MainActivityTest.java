/*
 * Tests Home offline, with a fresh app for each test. The home list shows a slider row followed by
 * six places, and a tapped place opens its structure screen. Each main drawer entry starts its own
 * screen with the matching Type in the intent. The settings menu item shows an Info dialog that
 * contains Chiudi.
 */
package com.cymevo.pianocity.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test calls home() itself, so setUp only clears what the previous test left behind.
        TestSupport.freshApp();
    }

    @Test
    public void offlineHomeShowsTheHomePlacesUnderTheSliderAndOpensOne() {
        MainActivity home = TestSupport.home();
        RecyclerView list = ((UltimateRecyclerView) home.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;

        // Position 0 holds the slider, so places start at position 1.
        assertEquals("slider + 6 places", 7, list.getAdapter().getItemCount());
        assertTrue(TestSupport.screen(home).contains("Torre dell'Orologio"));

        // Position 2 is therefore the second place, which must be Chiesa di San Michele.
        TestSupport.tapRow(list, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StructureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Chiesa di San Michele", ((Structure) next.getSerializableExtra("structureSelected")).getName());
    }

    @Test
    public void drawerRoutesEachMainTypeToItsScreen() {
        MainActivity home = TestSupport.home();
        // Each pair holds a drawer name and the class its tap must start; the name must also match
        // the Type name sent in "typeSelected".
        String[][] routes = {
                {"Notizie", NewsListActivity.class.getName()},
                {"Mappa", MapActivity.class.getName()},
                {"Mobilità", MobilitaActivity.class.getName()},
                {"Eventi", EventListActivity.class.getName()},
                {"Cosa vedere", TypeListActivity.class.getName()},
        };
        for (String[] route : routes) {
            TestSupport.tapDrawer(home, route[0]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(route[0], route[1], next.getComponent().getClassName());
            assertEquals(route[0], ((Type) next.getSerializableExtra("typeSelected")).getName());
        }
        // Mappa is tapped again to check its second extra, "typeFather", whose name code must be
        // "hl see".
        TestSupport.tapDrawer(home, "Mappa");
        assertEquals("hl see", ((Type) shadowOf(home).getNextStartedActivity().getSerializableExtra("typeFather")).getNameCode());
    }

    @Test
    public void infoMenuShowsTheAboutPage() {
        MainActivity home = TestSupport.home();

        shadowOf(home).clickMenuItem(R.id.action_settings);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        // Every text under the dialog's window is collected, so the button label is found along
        // with the body.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("Chiudi"));
    }
}
