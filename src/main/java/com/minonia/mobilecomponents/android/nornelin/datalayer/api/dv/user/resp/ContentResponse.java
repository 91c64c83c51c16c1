/*
 * Plain holder for a content token, a checksum string and a size, each written and read through
 * its own setter and getter. The strings start null and the size starts at zero.
 */
package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp;

public class ContentResponse {
    private String mContentToken;
    private String mChecksum;
    private long mSize;

    public String getContentToken() {
        return mContentToken;
    }

    public void setContentToken(String contentToken) {
        mContentToken = contentToken;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        mChecksum = checksum;
    }
}
