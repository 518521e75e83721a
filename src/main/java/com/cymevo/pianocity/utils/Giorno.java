/*
 * The seven weekdays, Monday first, as Day maps 1 to 7.
 */
package com.cymevo.pianocity.utils;

public enum Giorno {

    LUNEDI, MARTEDI,MERCOLEDI,GIOVEDI,VENERDI,SABATO,DOMENICA

}
