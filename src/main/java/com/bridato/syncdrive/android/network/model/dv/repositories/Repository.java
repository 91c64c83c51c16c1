/*
 * Describes one repository: name, type, uri, entity tag, last-modified string, usage total, links
 * and client attributes, all optional under a non-strict root that repeats the listing's namespace
 * declarations. Getters and setters read and write the fields directly.
 */
package com.bridato.syncdrive.android.network.model.dv.repositories;

import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.ClientAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(strict = false)
@NamespaceList ({
@Namespace(reference = "http://dv.bridato.com/ns/1.0"),
@Namespace(prefix = "a", reference = "http://alternate.bridato.com/ns/1.0"),
@Namespace(prefix = "dvi", reference = "http://internal.dv.bridato.com/ns/1.0"),
})
public class Repository {

    // Both lists are inline, so their items sit directly inside the `repository` element, and each
    // list stays null when no matching children exist.
    @ElementList(required = false, inline = true)
    private List<ClientAttribute> clientAttributes;
    // The tag and the last-modified value are kept as the raw strings from the XML and are not
    // parsed.
    @Element(required = false)
    private String eTag;
    @Element(required = false)
    private String lastModified;
    @ElementList(required = false, inline = true)
    private List<Link> link;
    @Element(required = false)
    private String name;
    // Defaults to -1, so a repository whose XML lacks `totalUsage` reads differently from one that
    // reports zero usage; `setTotalUsage` can overwrite it with any value.
    @Element(required = false)
    private long totalUsage = -1;
    @Element(required = false)
    private String type;
    @Element(required = false)
    private String uri;

    public String getETag() {
        return eTag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public List<Link> getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public long getTotalUsage() {
        return totalUsage;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    // Stores the caller's list reference itself, so later changes to that list show through here.
    public void setAttributes(List<ClientAttribute> attributes) {
        clientAttributes = attributes;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setLink(List<Link> link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalUsage(long totalUsage) {
        this.totalUsage = totalUsage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
