/*
 * Declares four void varargs operations: data import, version, language and date.
 */
package com.cymevo.backendpianocity.backend.dao;

public interface ContextDAO {

    void importData(Object... params);
    void getContextVersion(Object... params);
    void getLanguage(Object... params);
    void getDate(Object... params);

}
