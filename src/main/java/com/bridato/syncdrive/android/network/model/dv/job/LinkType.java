/*
 * Maps a `link` element whose `rel` attribute is optional and whose text body is declared
 * required.
 */
package com.bridato.syncdrive.android.network.model.dv.job;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@Root(name = "link")
public class LinkType {

    @Attribute(name = "rel", required = false)
    protected String rel;
    @Text(required = true)
    protected String value;
}
