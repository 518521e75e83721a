/*
 * Follows a monument from its list to the place screen and clicks the current slide of its photo
 * slider. It then checks that the started intent carries a structure/img picture URL served from
 * the loopback address, and that the full-screen screen loads that picture and titles its action
 * bar with the category name.
 */
package com.cymevo.pianocity.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.daimajia.slider.library.SliderLayout;
import com.polites.android.GestureImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {

    @Rule
    public final TestRule stubs = TestSupport.stubs(false);

    @Test
    public void aPlacePhotoOpensFullScreen() throws Exception {
        TestSupport.onlineHome();
        StructureListActivity monuments = TestSupport.open(StructureListActivity.class, "Monumenti");
        TestSupport.tapRow((RecyclerView) monuments.findViewById(R.id.structureList), 0);
        StructureActivity place = TestSupport.follow(monuments, StructureActivity.class);

        SliderLayout slider = (SliderLayout) place.findViewById(R.id.slider);
        slider.getCurrentSlider().getView().performClick();
        Intent photo = shadowOf(place).getNextStartedActivity();
        // The port and the photo number are matched loosely with \d, since neither is fixed by
        // this test.
        assertTrue(photo.getStringExtra("imageUri").matches("http://127.0.0.1:\\d+/pianoCity/structure/img/torre\\d.jpg"));

        FullScreenImageActivity full = TestSupport.start(FullScreenImageActivity.class, photo);
        GestureImageView image = (GestureImageView) full.findViewById(R.id.image);
        // The picture arrives from a background load, so the test polls instead of asserting at
        // once.
        TestSupport.waitFor("the photo", () -> image.getDrawable() != null);
        assertEquals("Monumenti", full.getSupportActionBar().getTitle());
    }
}
