/*
 * Maps an element whose text becomes content and whose rel attribute becomes rel. Both are
 * optional and stay null when absent. Playlist, PlaylistDefinition and PlaylistElement hold it as
 * an inline list.
 */
package com.bridato.syncdrive.android.network.model.dv.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Link {

    @Text (required = false)
    private String content;

    @Attribute (required = false)
    private String rel;

    public String getContent() {
        return content;
    }

    public String getRel() {
        return rel;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setRel(final String rel) {
        this.rel = rel;
    }

    @Override
    public String toString() {
        return "Link [content = " + content + "" + rel + "";
    }
}
