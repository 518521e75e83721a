/*
 * Declares the REST endpoints for Retrofit's async interface style. Each method returns void and
 * delivers its parsed JSON result (lists of Event or News, one Event or News, a Version or a Long)
 * to the given Callback instead of returning it. List calls page through results with start and
 * step.
 */
package com.cymevo.backendpianocity.backend.ws;

import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.News;
import com.cymevo.backendpianocity.backend.model.Version;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public  interface ApiService {

    /**
     * start is the offset of the first event and step is how many to fetch per page.
     */
    @GET("/rest/event/getEvents.json")
    void getEvents(@Query("start") int start, @Query("step") int step, Callback<List<Event>> callback);

    @GET("/rest/event/notifyNewEvents.json")
    void getEventsNotification(@Query("millis") long millis, Callback<List<Event>> callback);

    /**
     * Fetches News items by content type, in the language given by lang.
     */
    @GET("/rest/content/getContentsByType.json")
    void getNews(@Query("type") String type, @Query("lang") String lang, @Query("start") int start, @Query("step") int step, Callback<List<News>> callback);

    @GET("/rest/event/getEventDescriptionById.json")
    void getEventDescription(@Query("id") long id, @Query("lang") String lang, Callback<Event> callback);

    @GET("/rest/content/getContentDescriptionById.json")
    void getNewsDescription(@Query("id") long id, @Query("lang") String lang, Callback<News> callback);

    @GET("/rest/utility/getDbVersion.json")
    void getContextVersion(Callback<Version> callback);

    /**
     * The server's date arrives as a bare Long.
     */
    @GET("/rest/utility/getDateServer.json")
    void getDateServer(Callback<Long> callback);

}
