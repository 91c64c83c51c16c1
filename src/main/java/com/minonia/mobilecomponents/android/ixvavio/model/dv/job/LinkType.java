/*
 * Maps a link element: its text becomes value and its optional rel attribute becomes rel. There
 * are no accessors, so only same-package or subclass code reads these fields.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@Root(name = "link")
public class LinkType implements Serializable {
    @Attribute(name = "rel", required = false)
    protected String rel;
    /**
     * Parsing needs text content in the link element.
     */
    @Text(required = true)
    protected String value;
}
