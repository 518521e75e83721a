/*
 * Tests the category tree opened from the home drawer. Each level is a TypeListActivity, and a row
 * opens either a deeper TypeListActivity or the list screen that fits that row's kind. The first
 * test walks several branches in one go. The second clears one type's table_rif and expects a tap
 * on it to start nothing.
 */
package com.cymevo.pianocity.activity;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;

import com.cymevo.backendpianocity.backend.daosqlimpl.DatabaseHelper;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypeListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    /** Children by name: Chiese, Monumenti, Natura, Teatri. */
    @Test
    public void categoryTreeLeadsToSubcategoriesAndToTheListOfEachKind() {
        MainActivity home = TestSupport.home();
        TestSupport.tapDrawer(home, "Cosa vedere");
        TypeListActivity see = TestSupport.follow(home, TypeListActivity.class);
        RecyclerView children = (RecyclerView) see.findViewById(R.id.typesList);
        assertEquals(4, children.getAdapter().getItemCount());

        // Row 2, Natura, is itself a category. It must open a nested TypeListActivity titled with
        // its name, whose first row leads on to a list of places.
        TestSupport.tapRow(children, 2);
        TypeListActivity nature = TestSupport.follow(see, TypeListActivity.class);
        assertEquals("Natura", nature.getSupportActionBar().getTitle());
        TestSupport.tapRow((RecyclerView) nature.findViewById(R.id.typesList), 0);
        TestSupport.follow(nature, StructureListActivity.class);

        // Row 1, Monumenti, opens a place list directly, with no further level.
        TestSupport.tapRow(children, 1);
        TestSupport.follow(see, StructureListActivity.class);

        // The other drawer entries lead to other list screens. The second row of "Mangiare e bere"
        // opens businesses, and the first row of "La città" opens contents.
        TestSupport.tapDrawer(home, "Mangiare e bere");
        TypeListActivity eat = TestSupport.follow(home, TypeListActivity.class);
        TestSupport.tapRow((RecyclerView) eat.findViewById(R.id.typesList), 1);
        TestSupport.follow(eat, BusinessListActivity.class);

        TestSupport.tapDrawer(home, "La città");
        TypeListActivity city = TestSupport.follow(home, TypeListActivity.class);
        TestSupport.tapRow((RecyclerView) city.findViewById(R.id.typesList), 0);
        TestSupport.follow(city, ContentListActivity.class);
    }

    @Test
    public void aLeafWithoutAKnownListOpensNothing() {
        MainActivity home = TestSupport.home();
        ContentValues noList = new ContentValues();
        // table_rif is set to null on the type with id 13. The test relies on that type being the
        // first row under "Cosa vedere", the row it taps.
        noList.putNull("table_rif");
        DatabaseHelper.getInstance(home, Constants.DB_NAME, Constants.DB_VERSION).getWritableDatabase().update("type", noList, "id = ?", new String[]{"13"});
        TestSupport.tapDrawer(home, "Cosa vedere");
        TypeListActivity see = TestSupport.follow(home, TypeListActivity.class);

        TestSupport.tapRow((RecyclerView) see.findViewById(R.id.typesList), 0);
        // No queued intent means a row with a null table_rif opens no screen.
        assertNull(shadowOf(see).getNextStartedActivity());
    }
}
