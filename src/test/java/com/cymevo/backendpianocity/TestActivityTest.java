package com.cymevo.backendpianocity;

import android.content.Intent;
import android.widget.TextView;

import com.cymevo.pianocity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private TestActivity screen;
    private TextView text;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.offline();
        screen = TestSupport.start(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        text = (TextView) screen.findViewById(R.id.test);
    }

    private String tap(String button) {
        TestSupport.tapButton(screen, button);
        return text.getText().toString();
    }

    @Test
    public void localButtonsShowTheLocalData() {
        String monuments = tap("monumenti");
        assertTrue(monuments, monuments.startsWith("[Structure{id=1, name=Torre dell'Orologio"));
        assertTrue(monuments, monuments.contains("\n\nCostruita nel Trecento"));

        assertTrue(tap("mainTypes").contains("name='Cosa vedere'"));

        String restaurants = tap("ristoranti");
        assertTrue(restaurants, restaurants.contains("Trattoria Da Nonna Rosa") && restaurants.contains("\n\n"));

        String people = tap("personaggiFamosi");
        assertTrue(people, people.startsWith("[Content{") && people.contains("\n\n"));

        assertEquals("1", tap("callDB"));
        assertEquals("", tap("clear"));
    }
}
