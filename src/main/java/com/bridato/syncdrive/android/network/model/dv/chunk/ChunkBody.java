/*
 * Maps a content element whose four children, chunk, checksum, contentToken and size, are all
 * required, since no @Element here turns required off. Reading XML that lacks any of them fails
 * instead of leaving a default. The chunk and size texts are parsed into boolean and long.
 */
package com.bridato.syncdrive.android.network.model.dv.chunk;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class ChunkBody {

    @Element(name = "chunk")
    private boolean chunk;

    @Element(name = "checksum")
    private String checksum;

    @Element(name = "contentToken")
    private String contentToken;

    /**
     * Held as a long so values beyond the int range still fit, unlike the string size in
     * PlaylistElement.
     */
    @Element(name = "size")
    private long size;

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
}
