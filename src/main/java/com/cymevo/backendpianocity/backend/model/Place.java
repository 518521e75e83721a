/*
 * Holds the fields that Structure and Business share in one abstract bean, so neither subclass
 * adds a field and the same setters fill either kind. Callers build an instance empty and then set
 * each column one by one. toString labels the output with the runtime subclass, so one method
 * serves both kinds.
 */
package com.cymevo.backendpianocity.backend.model;

import java.io.Serializable;

/**
 * What a Structure and a Business share: the same fields, read from their tables by the same
 * queries. Passed through Intent extras, so it is Serializable together with its Type.
 */
public abstract class Place implements Serializable {

    private long id;
    private String name;
    private String description;
    private String address;
    /**
     * Coordinates are kept as text. Any numeric use has to parse them first, and nothing here
     * checks for null or malformed values.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String mail;
    private String website;
    private String url_images;
    private String timetable;
    private String links;
    /**
     * Passing a Place in an Intent extra serializes this field as well. It must therefore be
     * Serializable or null, or writing the extra throws NotSerializableException.
     */
    private Type type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getUrl_images() {
        return url_images;
    }

    public void setUrl_images(String url_images) {
        this.url_images = url_images;
    }

    public String getTimetable() {
        return timetable;
    }

    public void setTimetable(String timetable) {
        this.timetable = timetable;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // getSimpleName gives the runtime subclass, not Place. A Structure with id 1 named Torre
        // dell'Orologio prints Structure{id=1, name=Torre dell'Orologio, address=...}, and
        // TestActivityTest matches that prefix. Description, phone and the other fields are left
        // out.
        return getClass().getSimpleName() + "{" + "id=" + id +
                ", " + "name=" + name +
                ", " + "address=" + address + '}';
    }
}
