/*
 * Loads events from the REST service behind RestClient: a page of events, the description of one
 * event in a chosen language, and events for notifications after a given time. Each method checks
 * its varargs, captures them in finals, starts a Thread that issues an asynchronous Retrofit call,
 * and answers through a ResponseCallBack with an EventContainer. A success with a body, a null
 * body, a Retrofit failure and an exception while issuing the call each produce one container,
 * with the error message copied into both exception type and message.
 */
package com.cymevo.backendpianocity.backend.daowsimpl;

import com.cymevo.backendpianocity.backend.dao.EventDAO;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.modelcontainers.EventContainer;
import com.cymevo.backendpianocity.backend.ws.RestClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ResponseCallBack;

public class WSEventImpl implements EventDAO {
	private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
	private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

	/**
	 * objects[0] and objects[1] are the start and step passed unchanged to the service, objects[2]
	 * the callback. Only the callback is type-checked: (int) on an Object casts to Integer and
	 * unboxes, so anything else throws ClassCastException, and null a NullPointerException, on the
	 * calling thread before any Thread starts.
	 */
	@Override
	public void getEvents(Object... objects) {
		if((objects == null) || (objects.length < 3))  ExceptionLog.debug("Errore parametri input");
		else {
			if (!(objects[2] instanceof ResponseCallBack)) ExceptionLog.debug("Errore parametri input");
			else {
				final ResponseCallBack responseCallBack = (ResponseCallBack) objects[2];
				final int start = (int) objects[0];
				final int step = (int) objects[1];

				// The Thread ends once the request is issued; success or failure is delivered
				// later by Retrofit.
				Thread t = new Thread() {
					public void run() {
						try {
							RestClient client = new RestClient();

							client.getApiService().getEvents(start, step, new Callback<List<Event>>() {
								@Override
								public void success(List<Event> events, Response response) {
									EventContainer eventContainer = new EventContainer();

									// A non-null list, even an empty one, counts as success; only
									// a null body becomes NoEventFound.
									if (events != null) {
										eventContainer.setSuccess(true);
										eventContainer.setEvents(events);
									} else {
										eventContainer.setSuccess(false);
										eventContainer.setExceptionType("NoEventFound");
										eventContainer.setExceptionMessage("NoEventFound");
									}
									responseCallBack.onResponseCallBack(eventContainer);
								}

								@Override
								public void failure(RetrofitError error) {
									EventContainer eventContainer = new EventContainer();
									eventContainer.setSuccess(false);
									eventContainer.setExceptionType(error.getMessage());
									eventContainer.setExceptionMessage(error.getMessage());
									responseCallBack.onResponseCallBack(eventContainer);
								}
							});
						} catch (Exception e) {
							EventContainer eventContainer = new EventContainer();
							eventContainer.setSuccess(false);
							eventContainer.setExceptionType(e.getMessage());
							eventContainer.setExceptionMessage(e.getMessage());
							responseCallBack.onResponseCallBack(eventContainer);
						}
					}
				};
				t.start();
			}
		}
	}

	/**
	 * Expects the Event whose description is wanted, the Language whose ISO code selects the text,
	 * and the callback; every position is type-checked before the thread starts.
	 */
	@Override
	public void getEventDescription(Object... objects) {
		if((objects == null) || (objects.length < 3)) 
			ExceptionLog.debug("Errore parametri input");
		else {
			if (!(objects[0] instanceof Event) || !(objects[1] instanceof Language) || !(objects[2] instanceof ResponseCallBack)) 
				ExceptionLog.debug("Errore parametri input");
			else {
				final Event event = (Event) objects[0];
				final Language language = (Language) objects[1];
				final ResponseCallBack responseCallBack = (ResponseCallBack) objects[2];

				Thread t = new Thread() {
					public void run() {
						try {
							RestClient client = new RestClient();

							client.getApiService().getEventDescription(event.getId(), language.getIsoCode(), new Callback<Event>() {
								@Override
								public void success(Event eventResponse, Response response) {
									EventContainer eventContainer = new EventContainer();
									// Only the description is copied from the response into the
									// caller's Event, which is then passed to setEvent, so the
									// caller's instance is updated in place.
									if(eventResponse != null){
										//quando viene scaricata la descrizione dell'eveno viene settata
										event.setDescription(eventResponse.getDescription());
										eventContainer.setSuccess(true);
										eventContainer.setEvent(event);
									}
									else {
										eventContainer.setSuccess(false);
										eventContainer.setExceptionType("NoEventDetailFound");
										eventContainer.setExceptionMessage("NoEventDetailFound");
									}
									responseCallBack.onResponseCallBack(eventContainer);
								}
								@Override
								public void failure(RetrofitError error) {
									EventContainer eventContainer = new EventContainer();
									eventContainer.setSuccess(false);
									eventContainer.setExceptionType(error.getMessage());
									eventContainer.setExceptionMessage(error.getMessage());
									responseCallBack.onResponseCallBack(eventContainer);
								}
							});
						} catch (Exception e) {
							EventContainer eventContainer = new EventContainer();
							eventContainer.setSuccess(false);
							eventContainer.setExceptionType(e.getMessage());
							eventContainer.setExceptionMessage(e.getMessage());
							responseCallBack.onResponseCallBack(eventContainer);
						}
					}
				};
				t.start();
			}
		}		
	}
	

	/**
	 * objects[0] is the reference time passed to getEventsNotification; the (long) cast unboxes a
	 * Long, so an Integer there throws ClassCastException before the thread starts. Only
	 * objects[1] is type-checked.
	 */
	@Override
	public void getEventsNotifications(Object... objects) {
		if(objects == null || (objects.length < 2)) ExceptionLog.debug("Errore parametri input");
		else{
			if (!(objects[1] instanceof ResponseCallBack)) ExceptionLog.debug("Errore parametri input");
			else {
				final long lastTime = (long)objects[0];
				final ResponseCallBack responseCallBack = (ResponseCallBack) objects[1];

				Thread t = new Thread() {
					public void run() {
						try {
							RestClient client = new RestClient();

							client.getApiService().getEventsNotification(lastTime, new Callback<List<Event>>() {
								@Override
								public void success(List<Event> events, Response response) {
									EventContainer eventContainer = new EventContainer();

									// As in getEvents, an empty list still reports success; only a
									// null body fails.
									if (events != null) {
										eventContainer.setSuccess(true);
										eventContainer.setEvents(events);
									} else {
										eventContainer.setSuccess(false);
										eventContainer.setExceptionType("NoEventFound");
										eventContainer.setExceptionMessage("NoEventFound");
									}
									responseCallBack.onResponseCallBack(eventContainer);
								}

								@Override
								public void failure(RetrofitError error) {
									EventContainer eventContainer = new EventContainer();
									eventContainer.setSuccess(false);
									eventContainer.setExceptionType(error.getMessage());
									eventContainer.setExceptionMessage(error.getMessage());
									responseCallBack.onResponseCallBack(eventContainer);
								}
							});
						} catch (Exception e) {
							EventContainer eventContainer = new EventContainer();
							eventContainer.setSuccess(false);
							eventContainer.setExceptionType(e.getMessage());
							eventContainer.setExceptionMessage(e.getMessage());
							responseCallBack.onResponseCallBack(eventContainer);
						}
					}
				};
				t.start();
			}
		}
	}

}
