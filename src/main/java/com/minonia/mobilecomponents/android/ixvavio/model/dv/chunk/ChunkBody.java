/*
 * Holds the four values of a content XML element: a content token, a checksum, a size and a chunk
 * flag. The Simple XML framework fills these fields from the element's children, or writes them
 * back out, and the getters and setters only read and write them.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class ChunkBody {

    public String getChecksum() {
        return checksum;
    }

    public String getContentToken() {
        return contentToken;
    }

    public long getSize() {
        return size;
    }

    public boolean isChunk() {
        return chunk;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setChunk(boolean chunk) {
        this.chunk = chunk;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Each of the four elements is required by default, so reading XML that lacks any of them
     * fails instead of leaving a null or zero.
     */
    @Element(name="contentToken")
    private String contentToken;
    @Element(name="checksum")
    private String checksum;

    @Element(name="size")
    private long size;
    @Element(name="chunk")
    private boolean chunk;
}
