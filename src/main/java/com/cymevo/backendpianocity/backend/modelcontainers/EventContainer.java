package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.Event;
import java.util.List;

/**
 * Result of an event request: a list of events or one event.
 */
public class EventContainer extends Container {

    private List<Event> events;
    private Event event;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
