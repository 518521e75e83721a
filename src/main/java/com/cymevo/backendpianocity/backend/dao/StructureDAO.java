/*
 * Declares structure lookups: a typed query returning a StructureContainer for a type and language
 * code, and void varargs forms for lists, the map, the home screen, home images and one structure.
 */
package com.cymevo.backendpianocity.backend.dao;

import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.StructureContainer;

public interface StructureDAO {

    public StructureContainer getStructureList(Type famType,String iso_code,
                                               Object ctx);


    public void getStructureList(Object... params);


    public void getStructureListForMap(Object... params);

    public void getStructureListForHome(Object... params);

    public void getStructureListImageForHome(Object... params);

    public void getStructure(Object... params);
}
