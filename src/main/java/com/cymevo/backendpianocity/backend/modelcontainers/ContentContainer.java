/*
 * Carries a content query's answer on top of Container's status fields. Either the list or the
 * single content is set, and the other stays null unless something else sets it.
 */
package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.Content;
import java.util.List;

/**
 * Result of a content query: a list or one content.
 */
public class ContentContainer extends Container {

    private List<Content> contents;
    private Content content;

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
