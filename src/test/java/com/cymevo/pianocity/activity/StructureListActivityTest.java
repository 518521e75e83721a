/*
 * Tests the list of places in one category, opened through TestSupport.open with a category name,
 * and the mobility list reached from the home drawer. It checks row counts, the Structure handed
 * on by a tap, a category whose name is null, and the error view for a category with no places.
 * setUp keeps home in a field for the tests that start from it.
 */
package com.cymevo.pianocity.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StructureListActivityTest {

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        home = TestSupport.home();
    }

    @Test
    public void listsThePlacesOfACategoryAndOpensOne() {
        StructureListActivity monuments = TestSupport.open(StructureListActivity.class, "Monumenti");
        RecyclerView list = (RecyclerView) monuments.findViewById(R.id.structureList);
        assertEquals(3, list.getAdapter().getItemCount());

        TestSupport.tapRow(list, 0);

        // The tapped row's Structure travels as a serializable extra under structureSelected.
        Structure opened = (Structure) shadowOf(monuments).getNextStartedActivity().getSerializableExtra("structureSelected");
        assertEquals("Torre dell'Orologio", opened.getName());
    }

    @Test
    public void aCategoryWithoutANameStillOpens() {
        // The Type's name is cleared before it is passed as typeSelected. The same three places
        // must still load, so the listing must not depend on the name.
        Type monuments = TestSupport.type("Monumenti");
        monuments.setName(null);
        StructureListActivity list = TestSupport.start(StructureListActivity.class,
                new Intent(home, StructureListActivity.class).putExtra("typeSelected", monuments));

        assertEquals(3, ((RecyclerView) list.findViewById(R.id.structureList)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategoryShowsTheErrorView() {
        // Teatri has no places, so the RecyclerView must be GONE while error_view is visible with
        // its message.
        StructureListActivity theatres = TestSupport.open(StructureListActivity.class, "Teatri");

        assertEquals(View.GONE, theatres.findViewById(R.id.structureList).getVisibility());
        assertEquals(View.VISIBLE, theatres.findViewById(R.id.error_view).getVisibility());
        assertTrue(TestSupport.screen(theatres).contains("Nessun dato trovato"));
    }

    @Test
    public void mobilityListsItsPlaces() {
        TestSupport.tapDrawer(home, "Mobilità");
        MobilitaActivity mobility = TestSupport.follow(home, MobilitaActivity.class);
        RecyclerView list = (RecyclerView) mobility.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping the second mobility row must open StructureActivity.
        TestSupport.tapRow(list, 1);
        assertEquals(StructureActivity.class.getName(), shadowOf(mobility).getNextStartedActivity().getComponent().getClassName());
    }
}
