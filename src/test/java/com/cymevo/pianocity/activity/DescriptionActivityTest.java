/*
 * Starts the description screen directly with a hand-built Structure in "itemSelected", using
 * neither database nor network, and checks that the name and the whole description appear
 * unchanged in the title and description views.
 */
package com.cymevo.pianocity.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Structure;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    @Test
    public void showsTheNameAndTheWholeDescriptionOfAStructure() {
        Structure structure = new Structure();
        structure.setName("Torre dell'Orologio");
        structure.setDescription("Costruita nel Trecento, domina la piazza.");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class);
        intent.putExtra("itemSelected", structure);

        // start runs the activity through setup and idles the main looper, so the views are filled
        // by the time they are read.
        DescriptionActivity activity = TestSupport.start(DescriptionActivity.class, intent);

        assertEquals("Torre dell'Orologio", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Costruita nel Trecento, domina la piazza.", ((TextView) activity.findViewById(R.id.description)).getText().toString());
    }
}
