package com.cymevo.backendpianocity.backend.model;

import java.io.Serializable;

/**
 * A language of the local database. The app keeps the current one in its Application.
 */
public class Language implements Serializable {

    private long id;
    private String name;
    private String isoCode;

    public Language() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    @Override
    public String toString() {
        return "Language{id=" + id + ", name='" + name + "', isoCode='" + isoCode + "'}";
    }
}
