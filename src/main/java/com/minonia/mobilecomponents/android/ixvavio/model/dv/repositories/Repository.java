/*
 * Maps one repository entry: name, type, uri, eTag, last-modified text, total usage, links and
 * client attributes, all optional. The device type and device display name are not XML elements.
 * Their getters derive them from the client attributes on first use and cache the result, and
 * their setters override that cache. strict=false lets parsing skip elements not mapped here.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories;

import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.ClientAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({@Namespace(reference = "http://dv.bridato.com/ns/1.0"),
        @Namespace(reference = "http://alternate.bridato.com/ns/1.0", prefix = "a"),
        @Namespace(reference = "http://internal.dv.bridato.com/ns/1.0", prefix = "dvi")})
@Root(strict = false)
public class Repository {
    // Matched exactly and case-sensitively against each ClientAttribute name.
    private static final String DEVICE_TYPE_KEY = "deviceType";
    private static final String DEVICE_DISPLAY_NAME_KEY = "deviceDisplayName";

    // Inline and optional, so the list is null when no such children appear.
    @ElementList(inline=true,required = false)
    private List<ClientAttribute> clientAttributes;

    // Cache for getDeviceDisplayName. A non-null value, whether set or found earlier, skips the
    // attribute search.
    private String deviceDisplayName;

    private String deviceType;

    @Element(required = false)
    private String eTag;

    @Element(required = false)
    private String lastModified;

    @ElementList(inline=true,required = false)
    private List<Link> link;

    @Element(required = false)
    private String name;

    // -1 marks usage as not reported. When the element is missing, parsing leaves this default in
    // place.
    @Element(required = false)
    private long totalUsage = -1L;

    @Element(required = false)
    private String type;

    @Element(required = false)
    private String uri;

    public List<ClientAttribute> getAttributes() {
        return clientAttributes;
    }

    public String getDeviceDisplayName() {
        // Scans the whole list without stopping, so if several attributes share the key the last
        // one wins. For example, display names A then B yield B. With no match the result stays
        // null and the scan runs again on the next call.
        if (deviceDisplayName == null){
            if (clientAttributes != null) {
                for (ClientAttribute attribute : clientAttributes) {
                    if (DEVICE_DISPLAY_NAME_KEY.equals(attribute.getName())) {
                        deviceDisplayName = attribute.getContent();
                    }
                }
            }
        }
        return deviceDisplayName;
    }

    public String getDeviceType() {
        // Same lookup as the display name, keyed on deviceType: the last match wins, and a miss
        // stays null and is retried on the next call.
        if (deviceType == null) {
            if (clientAttributes != null) {
                for (ClientAttribute attribute : clientAttributes) {
                    if (DEVICE_TYPE_KEY.equals(attribute.getName())) {
                        deviceType = attribute.getContent();
                    }
                }
            }
        }
        return deviceType;
    }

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

    // Replacing the attributes does not clear the cached device values, so a type or display name
    // already read stays even if the new list disagrees.
    public void setAttributes(List<ClientAttribute> attributes) {
        this.clientAttributes = attributes;
    }

    // Passing null here makes the next getDeviceDisplayName call search the attributes again.
    // setDeviceType behaves the same way.
    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setETag(String ETag) {
        this.eTag = ETag;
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
