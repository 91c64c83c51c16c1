/*
 * Holds a content token, checksum, chunk flag and size as four child elements. The annotations
 * give no names, so the elements are named after the fields.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.query;

import org.simpleframework.xml.Element;

public class Content {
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

    /**
     * All four elements are required when reading. The boxed types leave any value null on an
     * object built in code until its setter is called.
     */
    @Element
    private String contentToken;

    @Element
    private String checksum;
    @Element
    private Boolean chunk;

    @Element
    private Long size;
}
