/*
 * Maps the viewUid element inside PlaylistElement. Its text becomes content, and the optional type
 * and viewType attributes fill the matching fields, staying null when absent.
 */
package com.bridato.syncdrive.android.network.model.dv.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class ViewUid {

    @Text
    private String content;

    @Attribute (required = false)
    private String type;

    @Attribute (required = false)
    private String viewType;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getViewType() {
        return viewType;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setViewType(final String viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        return "ViewUid [content = " + content + ", type = " + type + ", viewType = " + viewType + "";
    }
}
