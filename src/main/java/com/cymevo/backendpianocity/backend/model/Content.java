/*
 * Holds one content row as a mutable bean that callers fill field by field through the no-argument
 * constructor and the setters. Java serialization needs every non-transient field to be
 * Serializable, so the Type it holds must be Serializable, or null, for a Content to pass through
 * an Intent extra.
 */
package com.cymevo.backendpianocity.backend.model;

import java.io.Serializable;

/**
 * A text content of a type (e.g. a famous person), read from the content tables. Passed through
 * Intent extras.
 */
public class Content implements Serializable {

    private long id;
    private String title;
    private String description;
    private String url_images;
    private Type type;

    public Content() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl_images() {
        return url_images;
    }

    public void setUrl_images(String url_images) {
        this.url_images = url_images;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only id and title are printed. For example, id 7 with title Duomo gives Content{id=7,
        // title=Duomo}, and a null title prints as title=null.
        return "Content{" + "id=" + id +
                ", " + "title=" + title + '}';
    }
}
