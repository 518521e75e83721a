/*
 * Tests the start screen's version check against the Stubs servers. With a newer server version,
 * the database is updated and uploaded before MainActivity starts. With the same version or an
 * unreadable local one, home still opens, and offline it opens at once. Each test starts from a
 * fresh app and stops the stubs afterwards. waitForHome checks the started intent, and
 * localVersion reads the version stored in SQLite.
 */
package com.cymevo.pianocity.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.daosqlimpl.DatabaseHelper;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.Stubs;
import utils.Constants;
import utils.ResponseCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {

    /**
     * JUnit makes a new instance for each test, so extras one test puts on this intent do not
     * carry into another.
     */
    private final Intent launch = new Intent(RuntimeEnvironment.getApplication(), StartAppActivity.class);

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    @After
    public void tearDown() {
        // Runs after every test, so servers started by one test are not left running for the next.
        Stubs.stop();
    }

    private Intent waitForHome(StartAppActivity start) throws InterruptedException {
        // Home may be started after start() returns, so the shadow is polled until an intent is
        // queued. getNextStartedActivity then consumes that intent.
        TestSupport.waitFor("Home", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    private String localVersion() {
        // A one-element array carries the value out of the callback. The result is null unless the
        // callback ran before getContextVersion returned.
        String[] version = new String[1];
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().getContextVersion(RuntimeEnvironment.getApplication(), new ResponseCallBack() {
            @Override
            public void onResponseCallBack(Object obj) {
                version[0] = ((ContextContainer) obj).getVersion().getVersion();
            }
        });
        return version[0];
    }

    @Test
    public void aNewerServerDatabaseIsDownloadedImportedAndUploadedBeforeHome() throws Exception {
        Stubs.start(true);
        Event event = new Event();
        // The event extra must survive the start screen and arrive on the home intent.
        launch.putExtra("eventNotification", event);

        StartAppActivity start = TestSupport.start(StartAppActivity.class, launch);
        // The upgrade text on caricamento_tw shows that the update path was taken, not only that
        // home opened.
        TestSupport.waitFor("the upgrade text", () -> "Aggiornamento dei dati in corso…".equals(
                ((TextView) start.findViewById(R.id.caricamento_tw)).getText().toString()));
        Intent home = waitForHome(start);

        assertTrue(home.hasExtra("eventNotification"));
        // Afterwards the local version reads "2", and a pianocity.db file must exist in the stubs'
        // FTP home.
        assertEquals("2", localVersion());
        assertTrue(new File(Stubs.getFtpHome(), "pianocity.db").isFile());
    }

    @Test
    public void theSameVersionOpensHomeAtOnce() throws Exception {
        Stubs.start(false);

        waitForHome(TestSupport.start(StartAppActivity.class, launch));

        assertEquals("1", localVersion());
        // No pianocity.db in the FTP home means nothing was uploaded when the versions matched.
        assertFalse(new File(Stubs.getFtpHome(), "pianocity.db").exists());
    }

    @Test
    public void anUnreadableLocalVersionStillOpensHome() throws Exception {
        Stubs.start(false);
        // The database is first imported from assets. Then every row of the version table gets
        // "1.0", which the test calls unreadable. The only requirement is that home still starts.
        DAOFactory.getDAOFactory(DAOFactory.SQLITE).getContextDAO().importData(RuntimeEnvironment.getApplication(), Constants.FROM_ASSETS);
        ContentValues unreadable = new ContentValues();
        unreadable.put("version", "1.0");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), Constants.DB_NAME, Constants.DB_VERSION).getWritableDatabase().update("version", unreadable, null, null);

        waitForHome(TestSupport.start(StartAppActivity.class, launch));
    }

    @Test
    public void offlineOpensHomeWithoutAskingTheServer() throws Exception {
        Stubs.start(true);
        // The stubs are running but the app is offline, so they must not be asked.
        TestSupport.offline();

        StartAppActivity start = TestSupport.start(StartAppActivity.class, launch);

        // There is no wait here, so home must already be queued by the time start() returns.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", localVersion());
    }
}
