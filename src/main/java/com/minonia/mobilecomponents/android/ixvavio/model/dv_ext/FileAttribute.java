package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One attribute of a file in a playlist entry: the name attribute and the element text.
 */
@Root(name = "fileAttribute", strict = false)
public class FileAttribute {

    @Attribute(name = "name", required = false)
    private String name;

    @Text(required = false)
    private String value;
}
