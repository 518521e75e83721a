// Stand-in for the app's servers (they can't be had): starts the web service stand-in and the FTP
// stand-in (the real Apache FtpServer) on 127.0.0.1 and points utils.Constants at them.
package stubs.server;

import java.io.File;

import utils.Constants;

public class Stubs {

    private static FtpStub ftp;
    private static WebServiceStub webService;

    /**
     * Starts both servers. The FTP one serves a copy of the app's database, with a newer version
     * when newerDatabase, and the web service answers getDbVersion from that copy.
     */
    public static void start(boolean newerDatabase) throws Exception {
        ftp = new FtpStub(newerDatabase);
        webService = new WebServiceStub(ftp.getDatabase());
        String base = "http://127.0.0.1:" + webService.getPort() + "/pianoCity";
        Constants.END_POINT_FOR_WS = base;
        Constants.END_POINT_FOR_IMAGES = base;
        Constants.FTP_ADDRESS = "127.0.0.1";
        Constants.FTP_PORT = ftp.getPort();
    }

    public static void stop() {
        webService.stop();
        ftp.stop();
    }

    /** The FTP user's home: the app uploads pianocity.db into it. */
    public static File getFtpHome() {
        return ftp.getHome();
    }
}
