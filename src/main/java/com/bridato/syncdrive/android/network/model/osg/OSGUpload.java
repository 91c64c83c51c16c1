package com.bridato.syncdrive.android.network.model.osg;

import com.google.gson.annotations.SerializedName;
import app.api.model.LinkDto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

/**
 * Class with information about the OSGUpload
 */
public class OSGUpload {

    /**
     * The Checksum
     */
    @SerializedName("checksum")
    @Element(name = "checksum")
    private String checksum;

    /**
     * The Content Token
     */
    @SerializedName("contentToken")
    @Element(name = "contentToken")
    private String contentToken;

    /**
     * The Content type
     */
    @SerializedName("contentType")
    @Element(name = "contentType")
    private String contentType;

    /**
     * The Links
     */
    @SerializedName("links")
    @Element(name = "links")
    private List<LinkDto> links;

    /**
     * The Size
     */
    @SerializedName("size")
    @Element(name = "size")
    private Long size;

    /**
     * The Checksum Getter
     * @return
     *         The checksum
     */
    public String getChecksum() {
        return this.checksum;
    }

    /**
     * The Content Token Getter
     * @return
     *         The content token
     */
    public String getContentToken() {
        return this.contentToken;
    }

    /**
     * The Content type Getter
     * @return
     *         The content type
     */
    public String getContentType() {
        return this.contentType;
    }

    /**
     * The Links Getter
     * @return
     *         The links
     */
    public List<LinkDto> getLinks() {
        // The list is created on first read, so this never returns null, even after
        // setLinks(null).
        if(this.links == null) {
            this.links = new ArrayList<LinkDto>();
        }
        return this.links;
    }

    /**
     * The Size Getter
     * @return
     *         The size
     */
    public Long getSize() {
        return this.size;
    }

    /**
     * The Checksum Setter
     * @param checksum
     *        The checksum
     */
    public void setChecksum(final String checksum) {
        this.checksum = checksum;
    }

    /**
     * The Content Token Setter
     * @param contentToken
     *        The content token
     */
    public void setContentToken(final String contentToken) {
        this.contentToken = contentToken;
    }

    /**
     * The Content Type Setter
     * @param contentType
     *        The content type
     */
    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    /**
     * The Links Setter
     * @param links
     *        The links
     */
    public void setLinks(final List<LinkDto> links) {
        // The list is stored as given, so later changes by the caller show through getLinks.
        this.links = links;
    }

    /**
     * The Size Setter
     * @param size
     *        The size
     */
    public void setSize(final Long size) {
        this.size = size;
    }

}
