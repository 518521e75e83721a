package com.cymevo.pianocity.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOnlineTest {

    private MainActivity home;
    private RecyclerView list;

    @Rule
    public final TestRule stubs = TestSupport.stubs(false);

    @Before
    public void setUp() throws Exception {
        home = TestSupport.onlineHome();
        list = ((UltimateRecyclerView) home.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        TestSupport.waitFor("the events", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void showsTheEventsUnderTheSliderLoadsMoreAndOpensOne() throws Exception {
        assertTrue(TestSupport.screen(home).contains("Sagra della castagna"));
        TestSupport.waitFor("the server date", () -> home.getSharedPreferences("Config", Context.MODE_PRIVATE).getLong("dateServer", 0) > 0);

        TestSupport.scrollToEnd(list);
        TestSupport.waitFor("the next events", () -> list.getAdapter().getItemCount() == 13);

        TestSupport.tapRow(list, 12);
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("Corsa delle colline", ((Event) event.getSerializableExtra("eventSelected")).getTitle());
        assertEquals("hl event", ((Type) event.getSerializableExtra("typeSelected")).getNameCode());
    }
}
