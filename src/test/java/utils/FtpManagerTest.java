/*
 * Uploads a small binary file to the Stubs FTP server through the FtpManager built by the FILE DAO
 * factory. It checks that the bytes arrive unchanged and that a missing local file makes
 * uploadFile return false. The servers are stopped in finally, so a failed assertion does not
 * leave them running.
 */
package utils;

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.pianocity.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.server.Stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Under the host, as the app's logging needs Android's environment. */
@RunWith(RobolectricTestRunner.class)
public class FtpManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadsAFileUnchangedAndReportsAFailedUpload() throws Exception {
        TestSupport.freshApp();
        Stubs.start(false);
        try {
            // The bytes include LF, CR LF and a value above 127, so a text-mode transfer that
            // rewrote line endings would change the uploaded copy.
            byte[] data = {0, 10, 13, 10, (byte) 200, 10};
            File local = folder.newFile("data.bin");
            Files.write(local.toPath(), data);
            FtpManager ftp = DAOFactory.getDAOFactory(DAOFactory.FILE).getFtpDAO().getFtpParams();
            // One connection is opened and then used for both uploads.
            ftp.connnectingwithFTP();

            assertTrue(ftp.uploadFile(local, "/data.bin"));
            assertArrayEquals(data, Files.readAllBytes(new File(Stubs.getFtpHome(), "data.bin").toPath()));
            assertFalse(ftp.uploadFile(new File(folder.getRoot(), "missing.bin"), "/missing.bin"));
        } finally {
            Stubs.stop();
        }
    }
}
