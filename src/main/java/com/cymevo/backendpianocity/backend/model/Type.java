/*
 * Serializable node in a tree of types: fatherType and childrenType link a node to its parent and
 * children, and the other fields hold its name, icon, images and color. Two Types are equal when
 * their names are equal, whatever their ids.
 */
package com.cymevo.backendpianocity.backend.model;

import java.io.Serializable;
import java.util.List;

public class Type implements Serializable {


    private long id;
    private String name;
    private String iconImage;
    private String images;
    /**
     * Serializing a Type fails with NotSerializableException unless the value held here is
     * Serializable at runtime.
     */
    private Object rif;
    /**
     * Serialized together with this node, so writing one Type also writes its linked parents and
     * children.
     */
    private Type fatherType;
    private List<Type> childrenType;
    private String nameCode;

    /**
     * BusinessActivity passes this to Color.parseColor, so it must be a format that method
     * accepts, such as "#RRGGBB".
     */
    private String colorCode;

    public Type() {
    }

    public Type(String typeName) {
        this.name=typeName;
    }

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

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Object getRif() {
        return rif;
    }

    public void setRif(Object rif) {
        this.rif = rif;
    }

    @Override
    public String toString() {
        // Leaves out fatherType, childrenType and colorCode, so printing a node does not walk the
        // tree.
        return "Type{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", iconImage='" + iconImage + '\'' +
                ", images='" + images + '\'' +
                ", rif=" + rif +
                ", namecode = " + nameCode +
                '}';
    }

    public Type getFatherType() {
        return fatherType;
    }

    public void setFatherType(Type fatherType) {
        this.fatherType = fatherType;
    }

    public List<Type> getChildrenType() {
        return childrenType;
    }

    public void setChildrenType(List<Type> childrenType) {
        this.childrenType = childrenType;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by name only; for example, Type("Bar") with id 1 equals Type("Bar") with id 2.
        // A null name throws NullPointerException here and in hashCode.
        if (this == o) return true;
        if (!(o instanceof Type)) return false;

        Type type = (Type) o;

        return name.equals(type.name);

    }

    @Override
    public int hashCode() {
        // Hashes the name so that it stays consistent with equals.
        return name.hashCode();
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
