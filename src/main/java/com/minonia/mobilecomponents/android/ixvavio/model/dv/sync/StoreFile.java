/*
 * Describes a file stored during sync, extending the folder form with identity, checksum, version,
 * size, comment and content-token fields read from optional XML elements. Absent elements leave
 * numbers at zero and strings null, except nodeId, which starts as an empty string.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync;

import org.simpleframework.xml.Element;

public class StoreFile extends StoreFolder {

    /**
     * Not mapped from XML, so it stays at -1 until setFileId is called.
     */
    private long fileId = -1;

    /**
     * Holds an empty string rather than null when the element is missing.
     */
    @Element(name = "nodeId", required = false)
    private String nodeId = "";

    @Element(name = "checksum", required = false)
    private String checksum;

    @Element(name = "version", required = false)
    private int version;

    @Element(name = "fromVersion", required = false)
    private int fromVersion;

    @Element(name = "size", required = false)
    private long size;

    /**
     * Kept as the raw element text; no date or number parsing happens here.
     */
    @Element(name = "commentsUpdated", required = false)
    private String commentsUpdated;

    @Element(name = "commentCount", required = false)
    private int commentCount;

    @Element(name = "contentToken", required = false)
    private String contentToken;

    public String getChecksum() {
        return checksum;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public long getFileId() {
        return fileId;
    }

    public int getFromVersion() {
        return this.fromVersion;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public long getSize() {
        return this.size;
    }

    public int getVersion() {
        return version;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Stores the text as given, without conversion.
     */
    public void setCommentsUpdatedString(String commentsUpdated) {
        this.commentsUpdated = commentsUpdated;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFromVersion(int fromVersion) {
        this.fromVersion = fromVersion;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
