/*
 * Checks the web-service DAOs, whose answers arrive on other threads. Callbacks add to a
 * thread-safe list, and waitForAnswers polls until the expected count has arrived. One test runs
 * with no stub server at all, one starts the stubs and stops them in finally, and one checks that
 * bad calls never call back.
 */
package com.cymevo.backendpianocity.backend.daowsimpl;

import android.app.Application;

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.backendpianocity.backend.modelcontainers.Container;
import com.cymevo.pianocity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.Stubs;
import utils.ResponseCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the web-service data layer that the online screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WSDAOTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DAOFactory ws = DAOFactory.getDAOFactory(DAOFactory.WS);
    /**
     * CopyOnWriteArrayList lets callback threads add answers while the test thread reads the size
     * and iterates.
     */
    private final List<Container> answers = new CopyOnWriteArrayList<>();
    private final ResponseCallBack collect = new ResponseCallBack() {
        @Override
        public void onResponseCallBack(Object obj) {
            answers.add((Container) obj);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    private List<Container> waitForAnswers(int count) throws InterruptedException {
        // Returns the live list once it holds the exact count. Iterating it works on a snapshot,
        // so a late extra answer does not disturb the loop.
        TestSupport.waitFor(count + " answers", () -> answers.size() == count);
        return answers;
    }

    @Test
    public void aServerThatDoesNotAnswerGivesFailedAnswers() throws Exception {
        // With no stubs started, each of the four calls must still answer, and every answer is a
        // failure. At least one of them carries File non scaricato.
        ws.getEventDAO().getEvents(0, 8, collect);
        ws.getContextDAO().getContextVersion(collect);
        ws.getContextDAO().getDate(collect);
        ws.getContextDAO().importData(app, collect);

        for (Container answer : waitForAnswers(4)) {
            assertFalse(answer.isSuccess());
        }
        assertTrue(answers.stream().anyMatch(answer -> "File non scaricato".equals(answer.getExceptionMessage())));
    }

    @Test
    public void whatTheServerLacksIsAFailedAnswer() throws Exception {
        Stubs.start(false);
        try {
            Language italian = new Language();
            italian.setIsoCode("it_IT");
            Event unknown = new Event();
            // A blank Event has id 0, which the stub server does not know. Its 404 comes back as a
            // failed answer whose message includes the status.
            ws.getEventDAO().getEventDescription(unknown, italian, collect);

            Container answer = waitForAnswers(1).get(0);
            assertFalse(answer.isSuccess());
            assertTrue(answer.getExceptionMessage(), answer.getExceptionMessage().contains("404"));
        } finally {
            // Stopped in finally so that a failing assert does not leave the stubs running into
            // later tests.
            Stubs.stop();
        }
    }

    @Test
    public void wrongArgumentsGiveNoCall() throws Exception {
        // A Language with no ISO code set.
        Language italian = new Language();
        // Each call below has a wrong argument: an empty string, a String where the callback goes,
        // no callback, an ISO code String instead of a Language, a Language without an ISO code,
        // or importData without a callback.
        ws.getEventDAO().getEvents("", collect);
        ws.getEventDAO().getEvents(0, 8, "no callback");
        ws.getEventDAO().getEventsNotifications(collect);
        ws.getEventDAO().getEventDescription(new Event(), "it_IT", collect);
        ws.getNewsDAO().getNews("hl_news", "it_IT", 0, 8, collect);
        ws.getNewsDAO().getNews("hl_news", italian, collect);
        ws.getNewsDAO().getNewsDetail(new News(), italian);
        ws.getContextDAO().getDate("no callback");
        ws.getContextDAO().importData(app);

        // Waits and then idles, so any stray callback has time to land before the count is
        // checked.
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(0, answers.size());
    }
}
