/*
 * Checks that AndroidFileManagment reads back text with accented letters exactly as saved, and
 * that copyFileFromAssets returns 1 when its target cannot be written.
 */
package utils;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Under the host, as the app's logging and assets need Android's environment. */
@RunWith(RobolectricTestRunner.class)
public class AndroidFileManagmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedTextReadsBackAndACopyThatCannotBeWrittenFails() throws Exception {
        AndroidFileManagment files = new AndroidFileManagment();
        File saved = folder.newFile("note.txt");
        AndroidFileManagment.saveFile(saved, "Città più bella");
        assertEquals("Città più bella", files.readFromFile(saved));

        Context context = RuntimeEnvironment.getApplication();
        // A directory is made where config/pianocity.db would go, so the copy cannot write a file
        // there and must return 1.
        new File(context.getDir("config", Context.MODE_PRIVATE), "pianocity.db").mkdir();
        assertEquals(1, files.copyFileFromAssets("config", "pianocity.db", context));
    }
}
