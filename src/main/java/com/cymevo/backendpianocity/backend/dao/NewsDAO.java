/*
 * Declares two void varargs lookups: a news list and one detail.
 */
package com.cymevo.backendpianocity.backend.dao;

public interface NewsDAO {

    public void getNews(Object... params);
    public void getNewsDetail(Object... params);
}
