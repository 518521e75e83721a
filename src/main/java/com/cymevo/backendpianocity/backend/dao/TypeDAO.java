/*
 * Declares void varargs lookups of main and child types, and a text search returning a
 * TypeContainer.
 */
package com.cymevo.backendpianocity.backend.dao;

import com.cymevo.backendpianocity.backend.modelcontainers.TypeContainer;

public interface TypeDAO {

    public void getMainTypes(Object... params);
    public void getChildrenTypes(Object... params);
    public TypeContainer searchType(String filterStr,String iso_code, Object ctx);


}
