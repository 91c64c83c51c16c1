/*
 * Maps an element whose text becomes content and whose optional rel attribute becomes rel; both
 * stay null when missing. Playlist and PlaylistDefinitionModel hold these as inline lists.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Link {

    @Text(required = false)
    private String content;

    @Attribute(required = false)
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

    /**
     * Prints both fields, showing null for any that are missing.
     */
    @Override
    public String toString() {
        return new StringBuilder("Link [content = ")
                .append(content)
                .append(", rel = ")
                .append(rel)
                .append("]")
                .toString();
    }

}
