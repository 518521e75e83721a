/*
 * Runs the event list against the stubs that the rule starts with the older database. The first
 * page holds five events, and scrolling to the end loads more until there are twelve. Rows keep
 * their order across the two pages, and a tapped event opens a screen whose text fields and map
 * are filled from the stub data.
 */
package com.cymevo.pianocity.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.google.android.gms.maps.SupportMapFragment;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    /**
     * stubs(false) gives each test a fresh app and starts the stubs before the test, then stops
     * them afterwards.
     */
    @Rule
    public final TestRule stubs = TestSupport.stubs(false);

    private static String text(EventActivity event, int id) {
        TextView view = (TextView) event.findViewById(id);
        // Returns an empty string while the view is absent, so the waitFor below can poll before
        // the layout holds it.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void listsTheEventsLoadsMoreInOrderAndShowsOne() throws Exception {
        // offline() is not called, so the app sees a network and reaches the stubs.
        TestSupport.onlineHome();
        EventListActivity events = TestSupport.open(EventListActivity.class, "Eventi");
        RecyclerView list = ((UltimateRecyclerView) events.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        // The adapter is set from the app's own threads, so the test polls until it exists with
        // five rows.
        TestSupport.waitFor("the first events", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);

        TestSupport.scrollToEnd(list);
        TestSupport.waitFor("the next events", () -> list.getAdapter().getItemCount() == 12);
        // Row 4 is the last row of the first five, and row 5 is the first loaded afterwards; the
        // titles and ids show the two pages joined in order.
        TestSupport.tapRow(list, 4);
        assertEquals("Mostra del pittore del borgo", ((Event) shadowOf(events).peekNextStartedActivity().getSerializableExtra("eventSelected")).getTitle());
        TestSupport.tapRow(list, 5);
        assertEquals(6, ((Event) shadowOf(events).getNextStartedActivity().getSerializableExtra("eventSelected")).getId());

        TestSupport.tapRow(list, 2);
        EventActivity event = TestSupport.follow(events, EventActivity.class);
        TestSupport.waitFor("the description", () -> !text(event, R.id.eventDescription).isEmpty());
        assertEquals("Concerto d'autunno della banda", text(event, R.id.eventTitle));
        assertEquals("5€", text(event, R.id.entranceValue));
        assertEquals("Via del Teatro 3", text(event, R.id.addressValue));
        assertTrue(text(event, R.id.startDateValue).matches("\\d\\d/\\d\\d/2015 \\d\\d:\\d\\d"));
        SupportMapFragment map = (SupportMapFragment) event.getSupportFragmentManager().findFragmentById(R.id.map);
        // Checked against the camera target of the map on the event screen, within a 1e-9
        // tolerance.
        assertEquals(43.10470, map.getMap().getCameraPosition().target.latitude, 1e-9);
    }
}
