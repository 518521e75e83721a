/*
 * Holds project-wide constants. These cover numeric codes that select a data source and an origin,
 * local database and config names, server base URLs, FTP settings, and REST resource paths that
 * are appended to the web-service endpoint. DB_PATH_SUFF, both endpoints, FTP_ADDRESS and FTP_PORT
 * are static but not final, so any code can reassign them at runtime and every reader then sees
 * the new value.
 */
package utils;

/**
 * Raccoglie costanti e url del progetto
 */

public class Constants {
	// select constants
	public static final int LOCAL_SQLITE = 1;
	/**
	 * Together with LOCAL_SQLITE, these are codes 1 to 3 that choose where data is read from.
	 */
	public static final int REMOTE_WS = 2;
	public static final int FILE = 3;

	// from constants
	public static final int FROM_ASSETS = 10;
	/**
	 * The origin codes 10 and 11 lie outside the source range 1 to 3, so the two sets never share
	 * a value.
	 */
	public static final int FROM_PATH = 11;

	// img constants
	public static final String IMG_PATH = "/img";

	// preferences
	public static String DB_PATH_SUFF = "/databases/";
	/**
	 * The prefix and suffix surround one path segment, so DB_PATH_PREF + "x" + DB_PATH_SUFF gives
	 * "/data/data/x/databases/".
	 */
	public static final String DB_PATH_PREF = "/data/data/";
	public static final String CONFIG_DIR = "config";
	public static final String DEFAULT_LANGUAGE_ISO = "Tt_IT";
	public static final String NEWS_TYPE = "hl_news";
	/**
	 * Base URLs. The REST paths below begin with "/rest", so they are appended directly, as in
	 * END_POINT_FOR_WS + GET_ALL_EVENTS_JSON ending in "/pianoCity/rest/event/getEvents.json".
	 */
	public static String END_POINT_FOR_WS = "http://203.0.113.10:8080/pianoCity";
	public static String END_POINT_FOR_IMAGES = "http://203.0.113.10:80/pianoCity";

	// version database
	public static final int DB_VERSION = 1;
	/**
	 * GET_REMOTE_DB_VERSION is this same path with REST_PATH in front of it.
	 */
	public static final String DB_VERSION_PATH = "/utility/getDbVersion.json";

	// database
	public static final String DB_NAME = "pianocity.db";
	/**
	 * File name that scaricaEunzip gives the downloaded archive in external storage.
	 */
	public static final String DB_ZIP_NAME = "dbzip.gz";

	// ftp
	public static String FTP_ADDRESS = "203.0.113.10";
	/**
	 * Standard FTP control port.
	 */
	public static int FTP_PORT = 21;
	public static final String FTP_USER = "FTP_USER_PLACEHOLDER";
	public static final String FTP_PASSWD = "FTP_PASSWORD_PLACEHOLDER";
	public static final String ZIP_PASSWD = "ZIP_PASSWORD_PLACEHOLDER";
	/**
	 * Remote path of the compressed database on the FTP server.
	 */
	public static final String FTP_PATH_DB_ZIP = "/pianoCity/utility/db/zip/pianocity.gz";

	// REST
	public static final String REST_PATH = "/rest";
	public static final String BUSINESS_SERVICE_PATH = "/business";
	public static final String CONTENT_SERVICE_PATH = "/content";
	public static final String EVENT_SERVICE_PATH = "/event";
	public static final String STRUCTURE_SERVICE_PATH = "/structure";

	// WSEndPoint REST
	public static final String GET_DATE_SERVER = "/rest/utility/getDateServer.json";
	public static final String GET_ALL_NEWS_JSON = "/rest/content/getContentsByType.json";
	public static final String GET_EVENTS_NOTIFICATION = "/rest/event/notifyNewEvents.json";
	public static final String GET_ALL_EVENTS_JSON = "/rest/event/getEvents.json";
	public static final String GET_NEWS_DETAIL = "";
	public static final String GET_EVENT_DETAIL = "/rest/event/getEventById.json";
	public static final String GET_NEWS_DESCRIPTION = "/rest/content/getContentDescriptionById.json";
	public static final String GET_EVENT_DESCRIPTION = "/rest/event/getEventDescriptionById.json";
	public static final String GET_REMOTE_DB_VERSION = "/rest/utility/getDbVersion.json";
}
