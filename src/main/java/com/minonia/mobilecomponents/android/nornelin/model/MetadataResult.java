/*
 * Holds a checksum and file name pair; both start as empty strings, so the getters return "" until
 * set, though the setters accept null.
 */
package com.minonia.mobilecomponents.android.nornelin.model;

public class MetadataResult {
    private String checksum = "";
    private String fileName = "";

    public String getChecksum() {
        return checksum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setChecksum(final String checksum) {
        this.checksum = checksum;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }
}
