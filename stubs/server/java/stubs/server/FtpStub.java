// Stand-in for the app's FTP server (the server itself can't be had), on the real Apache FtpServer:
// it serves the app's database, zipped with the zip password, at Constants.FTP_PATH_DB_ZIP and takes
// the app's upload of pianocity.db into the home root. 127.0.0.1, a free port, passive mode.
package stubs.server;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.sqlite.SQLiteDataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;

import utils.Constants;

class FtpStub {

    private final File home;
    private final File database;
    private final FtpServer server;
    private final Listener listener;

    /**
     * Copies the database the build makes (target/assets/pianocity.db, from the working directory),
     * with one more version row when newerDatabase, zips it and starts serving it.
     */
    FtpStub(boolean newerDatabase) throws Exception {
        home = Files.createTempDirectory("ftp-home").toFile();
        database = new File(Files.createTempDirectory("ftp-db").toFile(), Constants.DB_NAME);
        Files.copy(Paths.get("target", "assets", Constants.DB_NAME), database.toPath());
        if (newerDatabase) {
            addNewerVersion();
        }
        zipDatabase(new File(home, Constants.FTP_PATH_DB_ZIP));

        BaseUser user = new BaseUser();
        user.setName(Constants.FTP_USER);
        user.setPassword(Constants.FTP_PASSWD);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);

        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(0);
        listener = listenerFactory.createListener();

        FtpServerFactory serverFactory = new FtpServerFactory();
        serverFactory.setUserManager(users);
        serverFactory.addListener("default", listener);
        server = serverFactory.createServer();
        server.start();
    }

    /** The port bound at start. */
    int getPort() {
        return listener.getPort();
    }

    File getHome() {
        return home;
    }

    /** The database that is served zipped (before zipping). */
    File getDatabase() {
        return database;
    }

    void stop() {
        server.stop();
    }

    /** Adds the row (max id + 1, that row's version + 1), so the served version is newer than the app's. */
    private void addNewerVersion() throws Exception {
        SQLiteDataSource dataSource = new SQLiteDataSource();
        dataSource.setUrl("jdbc:sqlite:" + database.getAbsolutePath());
        try (Connection connection = dataSource.getConnection();
             ResultSet last = connection.createStatement().executeQuery("SELECT max(id), version FROM version");
             PreparedStatement insert = connection.prepareStatement("INSERT INTO version(id, version) VALUES (?, ?)")) {
            last.next();
            insert.setLong(1, last.getLong(1) + 1);
            insert.setString(2, String.valueOf(Long.parseLong(last.getString(2)) + 1));
            insert.executeUpdate();
        }
    }

    /** Zips the database as "pianocity.db" at the zip root, AES encrypted with the zip password. */
    private void zipDatabase(File zip) throws Exception {
        zip.getParentFile().mkdirs();
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
        parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
        parameters.setPassword(Constants.ZIP_PASSWD);
        new ZipFile(zip).addFile(database, parameters);
    }
}
