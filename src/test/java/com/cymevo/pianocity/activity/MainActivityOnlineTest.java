/*
 * Tests Home with the network up and the stubs running; setUp waits until the home list reaches
 * nine rows. One test scrolls to load more events and opens one of them. Another checks that event
 * and place cards rebound to items without a logo keep their placeholders after the earlier
 * picture loads complete. The last checks that a "newEventNotification" broadcast replaces the
 * list's adapter, after which the drawer's Eventi entry hands on eight events.
 */
package com.cymevo.pianocity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.cymevo.pianocity.adapters.ParallaxEventAdapter;
import com.cymevo.pianocity.adapters.ParallaxStructureHomeAdapter;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOnlineTest {

    private MainActivity home;
    /**
     * Set in setUp and shared by the tests; this is the RecyclerView inside the
     * UltimateRecyclerView.
     */
    private RecyclerView list;

    @Rule
    public final TestRule stubs = TestSupport.stubs(false);

    @Before
    public void setUp() throws Exception {
        home = TestSupport.onlineHome();
        list = ((UltimateRecyclerView) home.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        // The events come from the app's own threads after start, so setUp polls until all nine
        // rows are there.
        TestSupport.waitFor("the events", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void showsTheEventsUnderTheSliderLoadsMoreAndOpensOne() throws Exception {
        assertTrue(TestSupport.screen(home).contains("Sagra della castagna"));
        // 0 is the default when "dateServer" is absent, so a positive value shows the server date
        // has been stored.
        TestSupport.waitFor("the server date", () -> home.getSharedPreferences("Config", Context.MODE_PRIVATE).getLong("dateServer", 0) > 0);

        TestSupport.scrollToEnd(list);
        // Scrolling to the end adds four rows, going from 9 to 13.
        TestSupport.waitFor("the next events", () -> list.getAdapter().getItemCount() == 13);

        // Row 12 is the last row once more have loaded.
        TestSupport.tapRow(list, 12);
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("Corsa delle colline", ((Event) event.getSerializableExtra("eventSelected")).getTitle());
        // The event intent also carries a Type, whose name code must be "hl event".
        assertEquals("hl event", ((Type) event.getSerializableExtra("typeSelected")).getNameCode());
    }

    /**
     * A single image entry flagged as the logo, used by both adapters in the test below.
     */
    private static final String LOGO = "[{\"name\":\"a.jpg\",\"logo\":\"true\"}]";

    private static Structure structure(String images) {
        Structure structure = new Structure();
        structure.setName("Torre");
        structure.setType(new Type("Monumenti"));
        structure.setUrl_images(images);
        return structure;
    }

    @Test
    public void aRecycledCardWithoutLogoOrDateShowsThePlaceholderAndNoDate() throws Exception {
        // Gson fills the Event fields by name, so the first event has a start date and a logo
        // while the second has neither.
        Gson gson = new Gson();
        ParallaxEventAdapter events = new ParallaxEventAdapter(home.getApplicationContext(), Arrays.asList(
                gson.fromJson("{title:'Sagra',startDate:'1445068800000',imageUrl:'" + LOGO + "'}", Event.class),
                gson.fromJson("{title:'Sagra'}", Event.class)));
        RecyclerView.ViewHolder event = events.onCreateViewHolder(new FrameLayout(home), 0);
        events.onBindViewHolder(event, 0);
        // Binding 0 and then 1 into one holder mimics recycling, so this second bind must clear
        // the date and image left by the first.
        events.onBindViewHolder(event, 1);
        assertEquals("", ((TextView) event.itemView.findViewById(R.id.eventDate)).getText().toString());
        ImageView eventPhoto = (ImageView) event.itemView.findViewById(R.id.eventPhoto);
        Drawable eventPlaceholder = eventPhoto.getDrawable();
        assertNotNull(eventPlaceholder);

        ParallaxStructureHomeAdapter places = new ParallaxStructureHomeAdapter(home.getApplicationContext(), Arrays.asList(
                structure(LOGO), structure("[]")));
        RecyclerView.ViewHolder place = places.onCreateViewHolder(new FrameLayout(home), 0);
        places.onBindViewHolder(place, 0);
        places.onBindViewHolder(place, 1);
        ImageView placePhoto = (ImageView) place.itemView.findViewById(R.id.structurePhoto);
        Drawable placePlaceholder = placePhoto.getDrawable();
        assertNotNull(placePlaceholder);

        // Waiting for both probes ensures the earlier a.jpg loads have been delivered; if the
        // photos still hold their placeholders, those loads did not land in the rebound cards.
        TestSupport.waitForPicture(Constants.END_POINT_FOR_IMAGES + "/event/img/a.jpg");
        TestSupport.waitForPicture(Constants.END_POINT_FOR_IMAGES + "/structure/img/a.jpg");
        assertSame(eventPlaceholder, eventPhoto.getDrawable());
        assertSame(placePlaceholder, placePhoto.getDrawable());
    }

    @Test
    public void aNewEventReloadHandsTheEventListOnlyTheFreshEvents() throws Exception {
        // The adapter before the broadcast; the reload is detected when the list has a different
        // adapter.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        home.sendBroadcast(new Intent("newEventNotification"));
        TestSupport.waitFor("the reload", () -> list.getAdapter() != shown);

        TestSupport.tapDrawer(home, "Eventi");
        // After the reload, the Eventi drawer intent carries eight events in "listaEventi".
        assertEquals(8, ((List<?>) shadowOf(home).getNextStartedActivity().getSerializableExtra("listaEventi")).size());
    }
}
