/*
 * A plain holder for a content item's checksum, chunk flag, token and size, each mapped as a child
 * element.
 */
package com.bridato.syncdrive.android.network.model.dv.query;

import org.simpleframework.xml.Element;

public class Content {

    @Element
    private String checksum;
    @Element
    private Boolean chunk;
    @Element
    private String contentToken;
    @Element
    private Long size;

    public String getChecksum() {
        return checksum;
    }

    public Boolean getChunk() {
        return chunk;
    }

    public String getContentToken() {
        return contentToken;
    }

    public Long getSize() {
        return size;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setChunk(Boolean chunk) {
        this.chunk = chunk;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
