// The start: runs the app under Robolectric, its host here, the way a device would. It starts the
// stand-in servers of stubs/server on loopback (unless offline), launches the launcher activity
// (or the one given), follows every activity the app starts and runs the services it starts,
// until the screen settles; then prints what the screen shows and saves a PNG of it.
//
//   mvn test -Dtest=Start [-Dstart.activity=com.cymevo.backendpianocity.TestActivity]
//       [-Dstart.offline=true] [-Dstart.png=target/screen.png]
package start;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cymevo.pianocity.TestSupport;
import com.cymevo.pianocity.activity.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.server.Stubs;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric really draw views, which save needs to render the screen
 * into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The screen counts as settled after 2 seconds of wall time with no new activity, no service
     * run and no change in its texts.
     */
    private static final long SETTLED_MS = 2000;
    /**
     * Hard limit of 60 seconds on settle, whatever the app keeps doing.
     */
    private static final long AT_MOST_MS = 60000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean reads the system property start.offline, which is on only when it
        // equals true, ignoring case.
        boolean offline = Boolean.getBoolean("start.offline");
        TestSupport.freshApp();
        if (offline) {
            TestSupport.offline();
        } else {
            Stubs.start(true);
        }
        try {
            // The activity comes from start.activity, or StartAppActivity by default. The class
            // must be on the test classpath.
            Class<?> launch = Class.forName(System.getProperty("start.activity", StartAppActivity.class.getName()));
            Activity screen = settle(launch(new Intent(app, launch)));
            print(screen);
            save(screen, new File(System.getProperty("start.png", "target/screen.png")));
        } finally {
            // The stubs are started only when online, so they are stopped only then.
            if (!offline) {
                Stubs.stop();
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component must extend Activity, or asSubclass throws
        // ClassCastException. setup takes the activity through create, start, resume and visible.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the app, as the system would, until nothing on the screen changes for a while. */
    private Activity settle(Activity screen) throws Exception {
        List<String> shown = null;
        long changed = System.currentTimeMillis();
        long end = changed + AT_MOST_MS;
        // Stops once SETTLED_MS has passed since the last change, or at end.
        while (System.currentTimeMillis() - changed < SETTLED_MS && System.currentTimeMillis() < end) {
            TestSupport.idle();
            // An activity started by the current screen comes first. Otherwise the loop takes one
            // started on the application.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (next != null) {
                screen = launch(next);
            } else if (service != null) {
                // Services are run only as IntentService, inline through handleIntent. Any other
                // Service class fails at asSubclass.
                Class<?> started = Class.forName(service.getComponent().getClassName());
                Robolectric.buildIntentService(started.asSubclass(IntentService.class), service).create().handleIntent();
            } else if (TestSupport.screen(screen).equals(shown)) {
                TestSupport.pass(100);
                continue;
            }
            // A launch, a service run or a change in the texts resets the quiet period.
            shown = TestSupport.screen(screen);
            changed = System.currentTimeMillis();
        }
        return screen;
    }

    private static void print(Activity screen) {
        // The support action bar's title is used when there is one, otherwise the window title.
        CharSequence title = screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                ? ((AppCompatActivity) screen).getSupportActionBar().getTitle() : screen.getTitle();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Title:  " + title);
        for (String text : TestSupport.screen(screen)) {
            // Texts with line breaks keep the "  | " prefix on every line.
            System.out.println("  | " + text.replace("\n", "\n  | "));
        }
    }

    private static void save(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute path ensures that even a bare file name has a parent directory to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG:    " + png.getAbsolutePath());
    }
}
