/*
 * Carries a context query's answer on top of Container's status fields. A result sets the version,
 * the language or the server date, and the other fields keep their defaults.
 */
package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Version;

/**
 * Result of a context query: database version, language or the server's date (epoch ms).
 */
public class ContextContainer extends Container {

    private Version version;
    private Language language;
    /**
     * A primitive long, so an unset date reads as 0 rather than null, and a 0 cannot be told apart
     * from a date that was never filled.
     */
    private long dateServer;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public long getDateServer() {
        return dateServer;
    }

    public void setDateServer(long dateServer) {
        this.dateServer = dateServer;
    }
}
