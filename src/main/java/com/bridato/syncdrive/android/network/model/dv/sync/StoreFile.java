/*
 * Adds file-only data (checksum, content token, size, version range and comment details) to the
 * folder store command it extends, so a file store also carries every folder field.
 */
package com.bridato.syncdrive.android.network.model.dv.sync;

import org.simpleframework.xml.Element;

public class StoreFile extends StoreFolder {

    @Element(required = false)
    private String checksum;
    @Element(required = false)
    private int commentCount;
    @Element(required = false)
    private String commentsUpdated;
    @Element(required = false)
    private String contentToken;
    /**
     * Carries no annotation, so it never comes from XML, and it stays -1 until `setFileId` assigns
     * an id.
     */
    private long fileId = -1;
    /**
     * Optional primitive elements keep their initial 0 when absent from the XML, so a missing
     * version, size or comment count reads the same as a real zero.
     */
    @Element(required = false)
    private int fromVersion;
    @Element(required = false)
    private long size;
    @Element(required = false)
    private int version;

    public String getChecksum() {
        return checksum;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContentToken() {
        return contentToken;
    }

    public long getFileId() {
        return fileId;
    }

    public int getFromVersion() {
        return fromVersion;
    }

    public long getSize() {
        return size;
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
     * Stores the raw string in the `commentsUpdated` field, which this class does not parse.
     */
    public void setCommentsUpdatedString(String commentsUpdatedString) {
        commentsUpdated = commentsUpdatedString;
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

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
