/*
 * Tests the detail screen of one place: its texts, timetable rows, map position, shortened
 * description, call intent and slider lifecycle, plus the sections left out when data is missing.
 * openPlace reaches the screen as a user would, through a category's StructureListActivity and a
 * row tap. nextFromApp reads the intents queued on the application. setUp opens home on a fresh
 * app before each test.
 */
package com.cymevo.pianocity.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.daosqlimpl.DatabaseHelper;
import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StructureActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.home();
    }

    private StructureActivity openPlace(String category, int row) {
        StructureListActivity list = TestSupport.open(StructureListActivity.class, category);
        TestSupport.tapRow((RecyclerView) list.findViewById(R.id.structureList), row);
        return TestSupport.follow(list, StructureActivity.class);
    }

    /**
     * Reads and consumes the next intent queued on the application's shadow. The click checks
     * below use it in place of the activity's shadow.
     */
    private static Intent nextFromApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsThePlaceAndItsDetails() {
        StructureActivity place = openPlace("Monumenti", 0);

        List<String> screen = TestSupport.screen(place);
        assertTrue(screen.contains("Torre dell'Orologio"));
        assertTrue(screen.contains("Piazza del Municipio 1"));
        assertTrue(screen.contains("075 1234501"));
        assertTrue(screen.contains("torre@comune.esempio.it"));
        assertEquals(7, ((TableLayout) place.findViewById(R.id.timeTable)).getChildCount());
        SupportMapFragment map = (SupportMapFragment) place.getSupportFragmentManager().findFragmentById(R.id.map);
        // The map fragment must be centred on the place's latitude, within 1e-9.
        assertEquals(43.10412, map.getMap().getCameraPosition().target.latitude, 1e-9);

        TextView description = (TextView) place.findViewById(R.id.structureDescription);
        // The shown description is 113 characters, three more than the 110 named in the message.
        // The full text passed on to DescriptionActivity is 215 characters.
        assertEquals("cut at 110 characters", 113, description.getText().length());
        // Clicking the shortened text starts DescriptionActivity, with the whole Structure under
        // itemSelected.
        description.performClick();
        Intent full = nextFromApp();
        assertEquals(DescriptionActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(215, ((Structure) full.getSerializableExtra("itemSelected")).getDescription().length());

        // A click on the phone value starts ACTION_CALL with a tel: URI holding the number as
        // stored, spaces included.
        place.findViewById(R.id.phoneValue).performClick();
        Intent call = nextFromApp();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075 1234501", call.getData().toString());
    }

    @Test
    public void dialsTheWholeNumberOfAPhoneTooLongToShow() {
        // The phone of the row with id 1 is made longer. The call intent must carry the whole
        // stored string, whatever the screen shows.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), Constants.DB_NAME, Constants.DB_VERSION).getWritableDatabase()
                .execSQL("UPDATE structure SET phone = ? WHERE id = 1", new Object[]{"+39 075 1234501 interno 23"});
        StructureActivity place = openPlace("Monumenti", 0);

        place.findViewById(R.id.phoneValue).performClick();
        assertEquals("tel:+39 075 1234501 interno 23", nextFromApp().getData().toString());
    }

    @Test
    public void leavingThePlaceStopsItsSlider() throws Exception {
        // From here on, the shadow reports the mobile network as the active one.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        StructureListActivity list = TestSupport.open(StructureListActivity.class, "Monumenti");
        TestSupport.tapRow((RecyclerView) list.findViewById(R.id.structureList), 0);
        // The activity is built from the list's started intent, so the test holds its
        // ActivityController and can later drive pause, stop and destroy.
        ActivityController<StructureActivity> place = Robolectric.buildActivity(StructureActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ViewPagerEx slides = (ViewPagerEx) place.get().findViewById(R.id.daimajia_slider_viewpager);
        int first = slides.getCurrentItem();
        // After 2.5 seconds of passed time, the slider must have moved off its first page.
        TestSupport.pass(2500);
        assertTrue("cycling", slides.getCurrentItem() != first);

        // After the lifecycle ends and pending work runs, 4 more seconds must leave the page
        // unchanged. So tearing the activity down has to stop the cycling.
        place.pause().stop().destroy();
        TestSupport.idle();
        int shown = slides.getCurrentItem();
        TestSupport.pass(4000);
        assertEquals(shown, slides.getCurrentItem());
    }

    @Test
    public void leavesOutPhoneMailAndTimetableThatThePlaceLacks() {
        // The second row under Parchi must be the forest path, and it must have no phone, mail or
        // timetable. Those layouts must be missing from the view tree, while the description
        // layout stays.
        StructureActivity path = openPlace("Parchi", 1);

        assertTrue(TestSupport.screen(path).contains("Sentiero del Bosco Grande"));
        assertNull(path.findViewById(R.id.telefonoLayout));
        assertNull(path.findViewById(R.id.emailLayout));
        assertNull(path.findViewById(R.id.timeTableLayout));
        assertFalse(path.findViewById(R.id.descriptionLay) == null);
    }
}
