/*
 * Maps a link by its attributes: `rel` is required when parsing, while `content` is optional and
 * stays null when absent.
 */
package com.bridato.syncdrive.android.network.model.dv.repositories;

import org.simpleframework.xml.Attribute;

public class Link {
    @Attribute(required = false)
    private String content;
    @Attribute
    private String rel;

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
}
