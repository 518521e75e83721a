/*
 * Holds one weekday's opening hours: morning and afternoon start and end times as strings, the
 * weekday as a Giorno and an active flag. Util.getWeekTimetableFromJson builds one Day per element
 * of a JSON timetable array.
 */
package com.cymevo.pianocity.utils;

public class Day {

    /**
     * Times are stored as received, with no parsing or format check.
     */
    String morningStart,morningEnd,afternoonStart,afternoonEnd;
    Giorno giorno;
    /**
     * Filled from the JSON "active" field when built by Util.
     */
    boolean active;

    /**
     * day runs 1 to 7, Monday first: 1 gives LUNEDI and 7 gives DOMENICA. Any other value matches
     * no case and leaves giorno null.
     */
    public Day(String morningStart, String morningEnd, String afternoonStart, String afternoonEnd, int day, boolean active) {
        this.morningStart = morningStart;
        this.morningEnd = morningEnd;
        this.afternoonStart = afternoonStart;
        this.afternoonEnd = afternoonEnd;
        switch (day){
            case 1:
                this.giorno=Giorno.LUNEDI;
                break;
            case 2:
                this.giorno=Giorno.MARTEDI;
                break;
            case 3:
                this.giorno=Giorno.MERCOLEDI;
                break;
            case 4:
                this.giorno=Giorno.GIOVEDI;
                break;
            case 5:
                this.giorno=Giorno.VENERDI;
                break;
            case 6:
                this.giorno=Giorno.SABATO;
                break;
            case 7:
                this.giorno=Giorno.DOMENICA;
                break;
        }

        this.active=active;

    }

    /**
     * Equality compares the four time strings, with null equal only to null, and active; giorno is
     * not compared, so a Monday and a Tuesday with the same hours and flag are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Day)) return false;

        Day day = (Day) o;

        if (active != day.active) return false;
        if (morningStart != null ? !morningStart.equals(day.morningStart) : day.morningStart != null)
            return false;
        if (morningEnd != null ? !morningEnd.equals(day.morningEnd) : day.morningEnd != null) return false;
        if (afternoonStart != null ? !afternoonStart.equals(day.afternoonStart) : day.afternoonStart != null)
            return false;
        // Negated mismatch test, so true only when afternoonEnd matches as well.
        return !(afternoonEnd != null ? !afternoonEnd.equals(day.afternoonEnd) : day.afternoonEnd != null);

    }

    /**
     * Combines the same five fields as equals with the 31 multiplier, counting null strings as 0
     * and active as 1 or 0, so equal Days always hash alike.
     */
    @Override
    public int hashCode() {
        int result = morningStart != null ? morningStart.hashCode() : 0;
        result = 31 * result + (morningEnd != null ? morningEnd.hashCode() : 0);
        result = 31 * result + (afternoonStart != null ? afternoonStart.hashCode() : 0);
        result = 31 * result + (afternoonEnd != null ? afternoonEnd.hashCode() : 0);
        result = 31 * result + (active ? 1 : 0);
        return result;
    }

    public String getMorningEnd() {
        return morningEnd;
    }

    public void setMorningEnd(String morningEnd) {
        this.morningEnd = morningEnd;
    }

    public String getAfternoonStart() {
        return afternoonStart;
    }

    public void setAfternoonStart(String afternoonStart) {
        this.afternoonStart = afternoonStart;
    }

    public String getAfternoonEnd() {
        return afternoonEnd;
    }

    public void setAfternoonEnd(String afternoonEnd) {
        this.afternoonEnd = afternoonEnd;
    }


    public Giorno getGiorno() {
        return giorno;
    }

    public void setGiorno(Giorno giorno) {
        this.giorno = giorno;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public String getMorningStart() {
        return morningStart;
    }

    public void setMorningStart(String morningStart) {
        this.morningStart = morningStart;
    }
}
