package com.cymevo.backendpianocity.backend.model;

import java.io.Serializable;

/**
 * A news item from the web service, built by Gson from its JSON. dataStart is epoch milliseconds
 * as text, urlImages a JSON array of images.
 */
public class News implements Serializable {

    private long id;
    private String title;
    private String description;
    private String dataStart;
    private String urlImages;

    public News() {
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

    public String getDataStart() {
        return dataStart;
    }

    public String getUrlImages() {
        return urlImages;
    }

    @Override
    public String toString() {
        return "News{" + "id=" + id +
                ", " + "title=" + title +
                ", " + "description=" + description + '}';
    }
}
