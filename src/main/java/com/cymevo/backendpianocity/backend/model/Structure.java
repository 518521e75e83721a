package com.cymevo.backendpianocity.backend.model;

/**
 * A place of the guide, read from the structure tables.
 */
public class Structure extends Place {
}
