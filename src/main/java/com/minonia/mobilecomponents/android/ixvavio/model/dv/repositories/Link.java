/*
 * Maps an element with a required rel attribute and an optional content attribute. Repository
 * keeps a list of these.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories;

import org.simpleframework.xml.Attribute;

public class Link {
    /**
     * If content is absent the field is left null, while a missing rel makes parsing fail.
     */
    @Attribute(required = false)
    private String content;

    public String getContent() {
        return content;
    }

    public String getRel() {
        return rel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    @Attribute
    private String rel;
}
