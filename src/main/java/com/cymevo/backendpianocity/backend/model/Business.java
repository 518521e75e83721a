package com.cymevo.backendpianocity.backend.model;

/**
 * A business (restaurant, bar, B&B...), read from the business tables.
 */
public class Business extends Place {
}
