package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A client attribute of a repository, such as its deviceType or deviceDisplayName: the name
 * attribute and the element text.
 */
@Root(name = "clientAttribute", strict = false)
public class ClientAttribute {

    @Attribute(name = "name", required = false)
    private String name;

    @Text(required = false)
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
