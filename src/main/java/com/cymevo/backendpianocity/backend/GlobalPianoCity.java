package com.cymevo.backendpianocity.backend;

import android.app.Application;

import com.cymevo.backendpianocity.backend.model.Language;

/**
 * Application of the backend: keeps the language loaded from the local database, which every
 * DAO call of the screens reads.
 */
public class GlobalPianoCity extends Application {

    private Language language;

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
