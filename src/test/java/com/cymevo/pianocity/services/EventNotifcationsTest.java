/*
 * Tests the EventNotifcations intent service, run directly through Robolectric. With the stored
 * server date set back, it must post one notification per newer event, unless MainActivity is on
 * top, in which case home reloads its events instead. It must also schedule its own next run and
 * be started on boot. onTop fakes the running task, askForNewEvents stores the date and runs the
 * service once, and the shared fields hold the app, its Config preferences and the notification
 * manager.
 */
package com.cymevo.pianocity.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.TestSupport;
import com.cymevo.pianocity.activity.EventActivity;
import com.cymevo.pianocity.activity.MainActivity;
import com.cymevo.pianocity.activity.StartAppActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventNotifcationsTest {

    /** 2015-10-01: six of the stubs' events were published after it. */
    private static final long LAST_SERVER_DATE = 1443650400000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds dateServer, which the first test expects to move past LAST_SERVER_DATE after a run.
     */
    private final SharedPreferences config = app.getSharedPreferences("Config", Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Rule
    public final TestRule stubs = TestSupport.stubs(false);

    private void onTop(Class<?> activity) {
        // Installs a single task whose top activity is the given class. The tests expect this to
        // decide between posting notifications and reloading home.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void askForNewEvents() {
        // Setting dateServer back to LAST_SERVER_DATE before every run makes the same six events
        // count as new.
        config.edit().putLong("dateServer", LAST_SERVER_DATE).commit();
        // handleIntent runs the service on the test thread, yet the tests still poll for its
        // results.
        Robolectric.buildIntentService(EventNotifcations.class, new Intent(app, EventNotifcations.class)).create().handleIntent();
    }

    @Test
    public void newEventsGiveOneNotificationEachThatOpensItsEventThroughTheStartScreen() throws Exception {
        onTop(StartAppActivity.class);
        askForNewEvents();

        // Six notifications are expected, one per event newer than the stored date, and dateServer
        // must have moved forward.
        TestSupport.waitFor("the notifications", () -> shadowOf(notifications).size() == 6);
        assertTrue(config.getLong("dateServer", 0) > LAST_SERVER_DATE);
        // Notifications are looked up by id. The one with id 8 carries the event whose id the last
        // assertion checks is 8.
        Notification nativity = shadowOf(notifications).getNotification(8);
        assertEquals("Presepe vivente", nativity.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content PendingIntent saves a stack of intents. The last one, the screen the user
        // lands on, must be StartAppActivity.
        Intent[] stack = shadowOf(nativity.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(StartAppActivity.class.getName(), open.getComponent().getClassName());
        // Offline, the start screen hands straight over to home. Home must then start
        // EventActivity with event 8 under eventSelected.
        TestSupport.offline();
        StartAppActivity start = TestSupport.start(StartAppActivity.class, open);
        MainActivity home = TestSupport.follow(start, MainActivity.class);
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(8, ((Event) event.getSerializableExtra("eventSelected")).getId());
    }

    @Test
    public void withNoTaskOfTheAppNewEventsStillGiveNotifications() throws Exception {
        // An empty task list means nothing of the app is running, yet notifications must still be
        // posted.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        askForNewEvents();

        TestSupport.waitFor("the notifications", () -> shadowOf(notifications).size() == 6);
    }

    @Test
    public void withHomeOnTopHomeReloadsItsEvents() throws Exception {
        MainActivity home = TestSupport.onlineHome();
        RecyclerView list = ((UltimateRecyclerView) home.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        // Home must first show its nine events and have stored dateServer. The adapter instance is
        // kept so a reload can be detected.
        TestSupport.waitFor("the events and the server date", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9
                && config.contains("dateServer"));
        RecyclerView.Adapter<?> shown = list.getAdapter();

        onTop(MainActivity.class);
        askForNewEvents();

        // Waits for either outcome, then asserts it was the reload: no notification, and nine
        // events in the current adapter.
        TestSupport.waitFor("the reload or a notification", () -> list.getAdapter() != shown || shadowOf(notifications).size() > 0);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void theServiceRearmsItselfEvery180SecondsAndBootStartsIt() {
        // The time is read before the run, so the alarm can be checked to fire about 180000 ms
        // later, within 5000 ms.
        long now = System.currentTimeMillis();
        Robolectric.buildIntentService(EventNotifcations.class, new Intent(app, EventNotifcations.class)).create().handleIntent();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must be RTC, and its PendingIntent must start the service again.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 180000) < 5000);
        assertEquals(EventNotifcations.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A BOOT_COMPLETED broadcast must start the service once the looper has run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        assertEquals(EventNotifcations.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
