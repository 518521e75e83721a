package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.Type;
import java.util.List;

/**
 * Result of a type query: a list of types, or one type with its children.
 */
public class TypeContainer extends Container {

    private List<Type> types;
    private Type type;

    public List<Type> getTypes() {
        return types;
    }

    public void setTypes(List<Type> types) {
        this.types = types;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
