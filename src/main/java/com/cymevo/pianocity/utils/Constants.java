/*
 * Shared keys and fixed values: preference file and key names, JSON field names, highlight keys
 * matching the strings Util's icon lookups compare against, and intent extra and action names.
 */
package com.cymevo.pianocity.utils;

public class Constants {

    public static final int startIndex=0;
    public static final int stepIndex=8;
    public static final int stepIndexList=5;

    //directory dell'applicazione
    public static final String CONFIG_DIR="config";

    //file di configurazione key-value
    public static final String CONFIG_PREFERENCES="Config";
    /**
     * Key of the long server date kept in the Config preferences; the notification service treats
     * 0 as absent and rewrites the value after it finds new events.
     */
    public static final String DATE_SERVER_CONFIG="dateServer";

    //immagine segnaposto
    public static final String DEFAULT_IMG="@mipmap/segnaposto";


    //costanti json per estrarre i contenuti
    public static final String CONTENT="content";
    public static final String BUSINESS="business";
    public static final String STRUCTURE="structure";
    public static final String NEWS="news";

    //chiavi highlights
    public static final String NEWS_HL="hl news";
    public static final String SHOP_HL="hl shopping";
    public static final String EVENT_HL="hl event";
    public static final String MAP_HL="hl map";
    public static final String WHAT_SEE="hl see";
    public static final String MOBILITY_HL="hl mobility";

    //key intent
    public static final String EVENT_NOTIFICATION="eventNotification";
    /**
     * Action of the broadcast sent instead of notifications when an activity whose class name
     * contains MainActivity is on top.
     */
    public static final String NOTIFICATION_REVEICER="newEventNotification";

    //costanti generiche per le risorse
    public static String RESOURCE_IMAGE_DIR = "@mipmap";

    public static final String SANS_SERIF_LIGHT = "sans-serif-light";

    public static final String ITA_ISO = "it_IT";

    //costanti per l'icone eventi
    public static final String EVENT_MARKER_IMG="eventomarker.png";

}
