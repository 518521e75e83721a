/*
 * Drives TestActivity under Robolectric by tapping its buttons and reading the single TextView
 * their output goes to. Some tests run against the local database after TestSupport.offline(),
 * others against stub servers. Every test starts from TestSupport.freshApp(). openOnline starts
 * the stubs and records that in the stubs flag, so tearDown stops them only when they were
 * started. Answers that arrive later are polled for with TestSupport.waitFor instead of being read
 * at once. The last test exercises LoggerManage rollover apart from the screen.
 */
package com.cymevo.backendpianocity;

import android.content.Intent;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.daosqlimpl.DatabaseHelper;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.LoggerManage;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.pianocity.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Stubs;
import utils.Constants;
import utils.ResponseCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private TestActivity screen;
    private TextView text;
    private boolean stubs;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    @After
    public void tearDown() {
        if (stubs) {
            Stubs.stop();
        }
    }

    private void open() {
        // Starts the activity with an explicit Intent and caches the TextView that every button
        // writes into.
        screen = TestSupport.start(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        text = (TextView) screen.findViewById(R.id.test);
    }

    private void openOnline(boolean newerDatabase) throws Exception {
        Stubs.start(newerDatabase);
        // Set only after Stubs.start returns, so tearDown does not try to stop a start that
        // failed.
        stubs = true;
        open();
    }

    private String tap(String button) {
        TestSupport.tapButton(screen, button);
        // Reads the text right after the tap, so it suits only buttons whose answer is already
        // written when the tap returns.
        return text.getText().toString();
    }

    private String waitForText(String button, String start) throws InterruptedException {
        TestSupport.tapButton(screen, button);
        // Polls until the text starts with the expected prefix, because online answers come back
        // later. The button name labels the wait.
        TestSupport.waitFor(button, () -> text.getText().toString().startsWith(start));
        return text.getText().toString();
    }

    @Test
    public void localButtonsShowTheLocalData() {
        TestSupport.offline();
        open();

        String monuments = tap("monumenti");
        // Matches the toString of Place, preceded by a list's opening bracket.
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

    @Test
    public void localButtonsWhoseTypeIsMissingSayIt() {
        TestSupport.offline();
        open();
        // Empties type_detail through the same DatabaseHelper the DAOs use, so type lookups find
        // nothing. The restaurants button reports Type null, while monuments and famous people
        // report Type not found.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), Constants.DB_NAME, Constants.DB_VERSION).getWritableDatabase()
                .execSQL("DELETE FROM type_detail");

        assertEquals("Type not found", tap("monumenti"));
        assertEquals("Type null", tap("ristoranti"));
        assertEquals("Type not found", tap("personaggiFamosi"));
        // callDB still shows 1 with type_detail emptied, so its answer does not depend on the
        // types.
        assertEquals("1", tap("callDB"));
    }

    @Test
    public void onlineButtonsShowTheServersEventsAndNews() throws Exception {
        openOnline(false);

        String events = waitForText("callEvent", "[Event{");
        // The events button's list includes id 8 but not id 9, and below, call2's list includes id
        // 5 but not id 6.
        assertTrue(events, events.contains("title=Sagra della castagna") && events.contains("id=8,") && !events.contains("id=9,"));

        String news = waitForText("callNews", "News{");
        assertTrue(news, news.contains("description=Finiti i lavori di pavimentazione"));

        // Clearing first means stale text from an earlier button cannot satisfy the next wait.
        tap("clear");
        String firstEvents = waitForText("call2", "[Event{");
        assertTrue(firstEvents, firstEvents.contains("id=5,") && !firstEvents.contains("id=6,"));
    }

    @Test
    public void aNewerServerDatabaseIsImported() throws Exception {
        openOnline(true);
        // The app uploads the extracted database only after copying it in. A read during the copy
        // opens a half-written file, which Android deletes as corrupt, so none is made before.
        TestSupport.waitFor("the upload", () -> new File(Stubs.getFtpHome(), "pianocity.db").exists());

        // A one-element array, because a local captured by the anonymous callback must be
        // effectively final, yet the callback has to hand back a value.
        String[] version = new String[1];
        TestSupport.waitFor("the import", () -> {
            DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().getContextVersion(RuntimeEnvironment.getApplication(), new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object obj) {
                    ContextContainer read = (ContextContainer) obj;
                    // A failed read stores null, so the wait keeps polling.
                    version[0] = read.isSuccess() ? read.getVersion().getVersion() : null;
                }
            });
            return "2".equals(version[0]);
        });
    }

    @Test
    public void aLogThatOutgrowsItsSizeRollsOverWithoutLosingLines() throws Exception {
        String dir = folder.getRoot().getPath();
        // A 1KB limit makes 100 lines of about 50 bytes each, roughly 5KB in total, roll over into
        // several files. Rolled names carry the day, the hour and an index.
        LoggerManage log = new LoggerManage("sizeLogger", "size", dir + "/size.txt", dir + "/%d{dd_HH}.%i.size.txt",
                "%msg%n", "1KB", 1, 10);
        log.logBackInit();
        log.updateMaxFileSize();
        for (int i = 0; i < 100; i++) {
            log.writeLog("line " + i + " of a log that grows past its size limit");
        }

        File[] files = folder.getRoot().listFiles();
        long lines = 0;
        for (File file : files) {
            lines += Files.readAllLines(file.toPath()).size();
        }
        assertTrue(files.length > 1);
        // Summing lines across every file in the fresh temporary folder shows the rollovers
        // dropped none of the 100 writes.
        assertEquals(100, lines);
    }
}
