/*
 * Declares business lookups: a typed query returning a BusinessContainer, plus two void varargs
 * forms for one business or a list.
 */
package com.cymevo.backendpianocity.backend.dao;

import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.BusinessContainer;

public interface BusinessDAO {

    public BusinessContainer getBusiness(Type type, String iso_code, Object ctx);

    public void getBusiness(Object... params);
    public void getBusinessList(Object... params);
}
