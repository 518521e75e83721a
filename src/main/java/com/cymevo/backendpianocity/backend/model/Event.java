package com.cymevo.backendpianocity.backend.model;

import java.io.Serializable;

/**
 * An event from the web service, built by Gson from its JSON. Dates are epoch milliseconds as
 * text, mode is "true" when the entrance is paid, imageUrl a JSON array of images.
 */
public class Event implements Serializable {

    private long id;
    private String title;
    private String description;
    private String startDate;
    private String endDate;
    private String mode;
    private String price;
    private String address;
    private String latitude;
    private String longitude;
    private String imageUrl;

    public Event() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMode() {
        return mode;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "Event{" + "id=" + id +
                ", " + "title=" + title +
                ", " + "startDate=" + startDate + '}';
    }
}
