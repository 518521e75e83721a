/*
 * Tests the content category screens against the offline database. A type with one content
 * forwards straight to the content screen and finishes itself, while a type with several shows a
 * list, and a tapped row opens that content. Two further tests drive adapters by hand. The first
 * checks that a row rebound to an item with no logo keeps its placeholder after the first item's
 * picture load completes. The second checks that a click on a created row reaches the listener set
 * on the adapter.
 */
package com.cymevo.pianocity.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.model.Content;

import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.cymevo.pianocity.adapters.ContentListAdapter;
import com.cymevo.pianocity.adapters.ParallaxContentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentListActivityTest {

    /**
     * Kept so that the adapter tests can give onCreateViewHolder a parent whose context is an
     * activity.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // Opening Home imports the database that open() searches for types.
        home = TestSupport.home();
    }

    private static String text(ContentActivity content, int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }

    @Test
    public void aSingleContentOpensDirectly() {
        ContentListActivity history = TestSupport.open(ContentListActivity.class, "Storia");

        // follow fails unless the list screen has already asked for ContentActivity, so with a
        // single content no list is left in the way.
        ContentActivity content = TestSupport.follow(history, ContentActivity.class);
        assertTrue(history.isFinishing());
        assertFalse(text(content, R.id.contentDescription).isEmpty());
    }

    @Test
    public void severalContentsShowAsAList() {
        ContentListActivity people = TestSupport.open(ContentListActivity.class, "Personaggi famosi");
        RecyclerView list = (RecyclerView) people.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        TestSupport.tapRow(list, 2);
        // Peeked so that follow below still finds the same intent.
        Content chosen = (Content) shadowOf(people).peekNextStartedActivity().getSerializableExtra("contentSelected");
        ContentActivity content = TestSupport.follow(people, ContentActivity.class);
        assertFalse(people.isFinishing());
        assertEquals(chosen.getTitle(), text(content, R.id.contentTitle));
        assertFalse(text(content, R.id.contentDescription).isEmpty());
    }

    private static Content content(String title, String images) {
        Content content = new Content();
        content.setTitle(title);
        content.setUrl_images(images);
        return content;
    }

    @Test
    public void aRecycledRowWithoutLogoKeepsThePlaceholder() throws Exception {
        // Started here instead of by a rule because only this test fetches a picture; the finally
        // block stops it even when an assertion fails.
        Stubs.start(false);
        try {
            ContentListAdapter adapter = new ContentListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                    content("Con logo", "[{\"name\":\"a.jpg\",\"logo\":\"true\"}]"), content("Senza logo", "[]")));
            ContentListAdapter.ContentViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), 0);
            // Binding position 0 and then 1 into the same holder mimics recycling: the first bind
            // starts a load of a.jpg, and the second item has no logo.
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            ImageView image = (ImageView) row.itemView.findViewById(R.id.contentImage);
            // Read after the second bind, so this is what the adapter shows for a row without a
            // logo.
            Drawable placeholder = image.getDrawable();

            // Once Picasso has delivered a.jpg into its own probe, the earlier load for row 0 has
            // been delivered too, so an unchanged drawable shows that load did not land in the
            // recycled row.
            TestSupport.waitForPicture(utils.Constants.END_POINT_FOR_IMAGES + "/content/img/a.jpg");
            assertSame(placeholder, image.getDrawable());
        } finally {
            Stubs.stop();
        }
    }

    @Test
    public void aTapOnTheContentReachesTheListener() {
        ParallaxContentAdapter adapter = new ParallaxContentAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Content>());
        int[] taps = {0};
        // Taps are counted in a one-element array because a lambda can only capture effectively
        // final locals.
        adapter.SetOnItemClickListener((view, position) -> taps[0]++);
        // An empty list is enough, since the click goes to a freshly created holder that was never
        // bound.
        adapter.onCreateViewHolder(new FrameLayout(home), 0).itemView.performClick();
        assertEquals(1, taps[0]);
    }
}
