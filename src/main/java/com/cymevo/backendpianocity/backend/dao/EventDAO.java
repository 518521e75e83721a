/*
 * Declares three void varargs event lookups: notifications, event lists and descriptions.
 */
package com.cymevo.backendpianocity.backend.dao;

public interface EventDAO {

    public void getEventsNotifications(Object... params);
    public void getEvents(Object... params);
    public void getEventDescription(Object... params);

}
