/*
 * Checks the business category path offline: Home is opened so the database is imported, the
 * "Ristoranti" list is opened, its first row is tapped, and the business screen that follows is
 * checked against the Business the list put into the intent.
 */
package com.cymevo.pianocity.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Business;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    @Before
    public void setUp() throws Exception {
        // freshApp clears the database helper an earlier test left behind, and home() then runs
        // the offline import that the list below reads from.
        TestSupport.freshApp();
        TestSupport.home();
    }

    @Test
    public void listsTheBusinessesOfACategoryAndShowsOne() {
        BusinessListActivity restaurants = TestSupport.open(BusinessListActivity.class, "Ristoranti");
        RecyclerView list = (RecyclerView) restaurants.findViewById(R.id.businessList);
        assertEquals(2, list.getAdapter().getItemCount());

        TestSupport.tapRow(list, 0);
        // Only peeked, not taken, so follow can still find this intent and start the screen from
        // it.
        Business chosen = (Business) shadowOf(restaurants).peekNextStartedActivity().getSerializableExtra("businessSelected");
        BusinessActivity business = TestSupport.follow(restaurants, BusinessActivity.class);

        List<String> screen = TestSupport.screen(business);
        assertTrue(screen.contains(chosen.getName()));
        assertTrue(screen.contains(chosen.getAddress()));
        assertTrue(screen.contains(chosen.getPhone()));
        assertTrue(((TextView) business.findViewById(R.id.businessDescription)).getText().length() > 100);
        // The time table must hold exactly seven child rows.
        assertEquals(7, ((TableLayout) business.findViewById(R.id.timeTable)).getChildCount());
    }
}
