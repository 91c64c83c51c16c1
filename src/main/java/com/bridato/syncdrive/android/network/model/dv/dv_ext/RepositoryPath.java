/*
 * Maps an element's text to content and its optional pathId attribute to pathId.
 * PlaylistDefinition holds these as an inline list, while PlaylistElement keeps repositoryPath as
 * a plain string.
 */
package com.bridato.syncdrive.android.network.model.dv.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class RepositoryPath {

    @Text (required = false)
    private String content;

    @Attribute (required = false)
    private String pathId;

    public String getContent() {
        return content;
    }

    public String getPathId() {
        return pathId;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setPathId(final String pathId) {
        this.pathId = pathId;
    }

    @Override
    public String toString() {
        return "RepositoryPath [content = " + content + ", pathId = " + pathId + "";
    }
}
