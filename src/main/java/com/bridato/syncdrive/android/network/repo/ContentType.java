/*
 * Serializable record of a content item's type string, size and chunked flag. Type and size come
 * from the constructor, and chunked stays false until setChunked is called.
 */
package com.bridato.syncdrive.android.network.repo;

import java.io.Serializable;

public class ContentType implements Serializable {

    protected String mType;

    protected long mSize;

    protected boolean mIsChunked;

    public ContentType(String contentType, long size) {
        super();
        mType = contentType;
        mSize = size;
    }

    public long getSize() {
        return mSize;
    }

    public String getType() {
        return mType;
    }

    public boolean isChunked() {
        return mIsChunked;
    }

    public void setChunked(boolean mIsChunked) {
        this.mIsChunked = mIsChunked;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setType(String type) {
        mType = type;
    }

}
