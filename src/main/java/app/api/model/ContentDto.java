/*
 * Describes one piece of content for Gson: its body, checksum, token, content type, type, file
 * name and size, plus lists of attributes and links. The JSON keys are fixed by @SerializedName.
 * The attribute and link lists have no setters, so callers fill them through their getters, which
 * create an empty list on first use.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContentDto {

    @SerializedName("attributes")
    private List<AttributeDto> attributes;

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
    private List<LinkDto> links;

    /**
     * A primitive long, so a document without "size" leaves it at 0, the same value as genuinely
     * empty content.
     */
    @SerializedName("size")
    private long size;

    @SerializedName("type")
    private String type;

    private String label;

    /**
     * A null list, whether absent from the JSON or never set, is replaced by a new empty ArrayList
     * that is kept. Later calls return that same list, so additions made through it stay on this
     * object.
     */
    public List<AttributeDto> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        return attributes;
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

    /**
     * Same lazy rule as attributes: null becomes a stored empty list.
     */
    public List<LinkDto> getLinks() {
        if (links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public String getLabel() {
        return this.label;
    }

    public long getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }
}
