package com.cymevo.pianocity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.backendpianocity.backend.daosqlimpl.DatabaseHelper;
import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.pianocity.activity.MainActivity;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Stubs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for every test: a fresh process for the app, the network, and waiting for
 * the app's own threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A new process: no database helper left from another test, and the web service and the FTP
     * server pointed at a loopback port where nothing listens (tests that need them start the
     * stubs).
     */
    public static void freshApp() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        utils.Constants.END_POINT_FOR_WS = "http://127.0.0.1:9/pianoCity";
        utils.Constants.END_POINT_FOR_IMAGES = "http://127.0.0.1:9/pianoCity";
        utils.Constants.FTP_ADDRESS = "127.0.0.1";
        utils.Constants.FTP_PORT = 9;
    }

    /** For the online jobs: each test a fresh app pointed at the stand-in servers. */
    public static TestRule stubs(boolean newerDatabase) {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                freshApp();
                Stubs.start(newerDatabase);
            }

            @Override
            protected void after() {
                Stubs.stop();
            }
        };
    }

    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static <A extends Activity> A start(Class<A> activity, Intent intent) {
        A started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** Starts the activity the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }

    /** The app opened offline on Home, which imports the database and loads the language. */
    public static MainActivity home() {
        offline();
        return onlineHome();
    }

    public static MainActivity onlineHome() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The type with this name, as the app's own search finds it. */
    public static Type type(String name) {
        return DAOFactory.getDAOFactory(DAOFactory.SQLITE).getTypeDAO().searchType(name, "it_IT", RuntimeEnvironment.getApplication()).getTypes().get(0);
    }

    /** Starts the screen with the type in "typeSelected", as the category screens do. */
    public static <A extends Activity> A open(Class<A> activity, String typeName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("typeSelected", type(typeName));
        return start(activity, intent);
    }

    /** Taps the drawer item with the given name. */
    public static void tapDrawer(Activity activity, String name) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Nameable && name.equals(((Nameable) item).getName())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no drawer item " + name);
    }

    /** Taps the row at the adapter position, scrolling to it first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.performClick();
        idle();
    }

    /** Taps the button showing this text, as a user would. */
    public static void tapButton(Activity activity, String text) {
        for (android.widget.Button button : findAll(activity.getWindow().getDecorView(), android.widget.Button.class)) {
            if (text.equals(button.getText().toString())) {
                button.performClick();
                idle();
                return;
            }
        }
        fail("no button " + text);
    }

    public static <V extends View> List<V> findAll(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Scrolls the list to its end, as a user would to see more. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.scrollBy(0, 50);
        idle();
    }

    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the host's clock as it passes here, running what falls due. */
    public static void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: the app answers from its own threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pass(20);
        }
    }

    /**
     * Waits until Picasso has put the picture at url into a view of its own: a load of the same
     * picture that was asked for earlier has been delivered by then too.
     */
    public static void waitForPicture(String url) throws InterruptedException {
        ImageView probe = new ImageView(RuntimeEnvironment.getApplication());
        Picasso.with(probe.getContext()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(probe);
        waitFor(url, () -> probe.getDrawable() != null);
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
