/*
 * Tests the news screens. One test drives the real flow from the online home through the "Notizie"
 * drawer entry to the list, then to one item's detail. The other checks the adapter's click hook
 * on its own. The stubs rule built by TestSupport wraps every test in the class.
 */
package com.cymevo.pianocity.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.cymevo.backendpianocity.backend.model.News;

import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.cymevo.pianocity.adapters.ParallaxNewsAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Rule
    public final TestRule stubs = TestSupport.stubs(false);

    @Test
    public void listsTheNewsAndShowsOneWithItsDescription() throws Exception {
        MainActivity home = TestSupport.onlineHome();
        TestSupport.tapDrawer(home, "Notizie");
        NewsListActivity news = TestSupport.follow(home, NewsListActivity.class);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.structureList);
        // The list has no adapter until the news arrive, so the test polls for one before it
        // counts five items.
        TestSupport.waitFor("the news", () -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getItemCount() == 5);

        // Tapping the first row must start NewsDetailActivity. Its description shows up later,
        // hence the second wait before the title is checked.
        TestSupport.tapRow(list, 0);
        NewsDetailActivity detail = TestSupport.follow(news, NewsDetailActivity.class);
        TestSupport.waitFor("the description", () -> TestSupport.screen(detail).contains(
                "Finiti i lavori di pavimentazione, dal prossimo giovedì i banchi del mercato tornano in Piazza del Municipio."));
        List<String> screen = TestSupport.screen(detail);
        assertTrue(screen.contains("Il mercato settimanale torna in piazza"));
    }

    @Test
    public void aTapOnTheNewsReachesTheListener() {
        ParallaxNewsAdapter adapter = new ParallaxNewsAdapter(RuntimeEnvironment.getApplication(), new ArrayList<News>());
        // A one-element array lets the lambda count taps, because a captured local must be
        // effectively final.
        int[] taps = {0};
        adapter.SetOnItemClickListener((view, position) -> taps[0]++);
        // A holder is created for an empty list with a FrameLayout parent. One click on its item
        // view must call the listener exactly once, so the adapter has to attach the listener to
        // each new holder.
        adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView.performClick();
        assertEquals(1, taps[0]);
    }
}
