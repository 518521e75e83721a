package com.cymevo.backendpianocity.backend.model;

/**
 * Version of the database, local (version table) or on the server (built by Gson from
 * {"id":..,"version":".."}). The version is a number kept as text.
 */
public class Version {

    private long id;
    private String version;

    public Version() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
