/*
 * Builds a password-protected zip with zip4j, using standard zip encryption and
 * Constants.ZIP_PASSWD, then checks ZipUtil.unzipFile. It must return false for a wrong password
 * and for a file that is not a zip. With the right password it must return true and extract
 * pianocity.db with the original three bytes.
 */
package utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Under the host, as the app's logging needs Android's environment. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unzipsWithThePasswordAndRefusesABadZipOrAWrongPassword() throws Exception {
        File db = folder.newFile("pianocity.db");
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(Constants.ZIP_PASSWD);
        // Only the contents are zip, so the .gz name must not stop unzipFile from opening it.
        File zip = new File(folder.getRoot(), "db.gz");
        new ZipFile(zip).addFile(db, parameters);
        File out = folder.newFolder("config");

        assertFalse(ZipUtil.unzipFile(zip.getPath(), out.getPath(), "wrong"));
        // The plain database file is passed as the archive, and unzipFile must report false.
        assertFalse(ZipUtil.unzipFile(db.getPath(), out.getPath(), Constants.ZIP_PASSWD));
        assertTrue(ZipUtil.unzipFile(zip.getPath(), out.getPath(), Constants.ZIP_PASSWD));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(out, "pianocity.db").toPath()));
    }
}
