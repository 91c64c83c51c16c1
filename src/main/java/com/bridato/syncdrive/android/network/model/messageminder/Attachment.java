/*
 * Describes one message attachment as Gson reads it from or writes it to JSON, with each annotated
 * field bound to the key named in @SerializedName. The list getters create an empty list on first
 * access, so callers can iterate or add without a null check. originalContentToken sits alongside
 * the mapped fields without an explicit key.
 */
package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Attachment {
    @SerializedName("attributes")
    private List<Attribute> attributes;

    @SerializedName("checksum")
    private String checksum;

    @SerializedName("content")
    private String content;

    @SerializedName("contentToken")
    private String contentToken;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("filename")
    private String filename;

    @SerializedName("links")
    private List<Link> links;

    @SerializedName("size")
    private long size;

    @SerializedName("type")
    private String type;
    private String originalContentToken;

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so items added through the
     * returned list stay on the attachment. Gson would then write an empty array rather than leave
     * the key out.
     */
    public List<Attribute> getAttributeList() {
        if (this.attributes == null) {
            this.attributes = new ArrayList();
        }
        return this.attributes;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public String getContent() {
        return this.content;
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getFilename() {
        return this.filename;
    }

    public List<Link> getLinks() {
        if (this.links == null) {
            this.links = new ArrayList();
        }
        return this.links;
    }

    public String getOriginalContentToken() {
        return this.originalContentToken;
    }

    public long getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setOriginalContentToken(String originalContentToken) {
        this.originalContentToken = originalContentToken;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }
}
