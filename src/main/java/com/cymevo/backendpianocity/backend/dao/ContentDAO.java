/*
 * Declares content lookups: a typed query by type and language code returning a ContentContainer,
 * and void varargs forms for one item or a list.
 */
package com.cymevo.backendpianocity.backend.dao;

import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.ContentContainer;

public interface ContentDAO {

    public ContentContainer getContents(Type t, String iso_code, Object ctx);

    public void getContent(Object... params);
    public void getContentList(Object... params);

}
