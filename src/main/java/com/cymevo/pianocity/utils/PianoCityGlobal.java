package com.cymevo.pianocity.utils;

import com.cymevo.backendpianocity.backend.GlobalPianoCity;

/**
 * The app's Application, named in the manifest. The same thing as the backend's GlobalPianoCity,
 * so that both casts of getApplication() hold.
 */
public class PianoCityGlobal extends GlobalPianoCity {
}
