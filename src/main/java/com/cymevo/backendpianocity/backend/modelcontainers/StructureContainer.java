/*
 * Carries a structure query's answer on top of Container's status fields. A result can set the
 * list, the single structure or the home images, and the fields it does not set stay null.
 */
package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.Structure;
import java.util.List;

/**
 * Result of a structure query: a list, one structure, or the image lists of the home structures.
 */
public class StructureContainer extends Container {

    private List<Structure> structureList;
    private Structure structure;
    /**
     * Holds plain strings rather than Structure objects. It is set apart from structureList, so a
     * home-images result can leave the list null.
     */
    private List<String> structureImagesForHome;

    public List<Structure> getStructureList() {
        return structureList;
    }

    public void setStructureList(List<Structure> structureList) {
        this.structureList = structureList;
    }

    public Structure getStructure() {
        return structure;
    }

    public void setStructure(Structure structure) {
        this.structure = structure;
    }

    public List<String> getStructureImagesForHome() {
        return structureImagesForHome;
    }

    public void setStructureImagesForHome(List<String> structureImagesForHome) {
        this.structureImagesForHome = structureImagesForHome;
    }
}
