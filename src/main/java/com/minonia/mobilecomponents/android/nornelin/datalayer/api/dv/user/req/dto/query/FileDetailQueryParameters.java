/*
 * Mutable holder for the options of one file-detail request: a content token, an item type,
 * preview and original-link flags, an optional byte range, two int values, a size, a share id, a
 * server and an IxvaVioConfiguration. Callers fill it through setters and a consumer reads the
 * same fields back through getters. No method here validates or combines the values.
 */
package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query;

import com.minonia.mobilecomponents.android.ixvavio.model.network.IxvaVioConfiguration;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.QueryParameters;

public class FileDetailQueryParameters extends QueryParameters {
    private static final long serialVersionUID = 464336842357344820L;

    /**
     * Null until setIxvaVioConfigurable is called.
     */
    private IxvaVioConfiguration mIxvaVioConfiguration;
    private String mContentToken;
    private boolean mOnlyPreview;
    private boolean mIsOriginalLink;
    private String mTypeOfItem;
    /**
     * The flag is independent of mRangeStart and mRangeEnd, and each setter stores its value as
     * given. A reader must check isUseRange itself to know whether the range applies, and whether
     * start is at most end is not checked here.
     */
    private boolean mUseRange;
    private long mRangeStart;
    private long mRangeEnd;
    /**
     * mTw, mTh, mSize, mShareUid and mServer keep Java defaults (zero or null) until set. By
     * contrast, the constructor starts the token and the item type as empty strings.
     */
    private int mTw;
    private int mTh;
    private long mSize;
    private String mShareUid;
    private String mServer;

    /**
     * Token and type start as empty strings, so their getters return non-null before any setter
     * runs. Both range ends are set to zero, the same as the field default.
     */
    public FileDetailQueryParameters() {
        mContentToken = "";
        mTypeOfItem = "";
        mRangeStart = 0;
        mRangeEnd = 0;
    }

    public void setIxvaVioConfigurable(IxvaVioConfiguration configuration){
        mIxvaVioConfiguration = configuration;
    }

    public IxvaVioConfiguration getIxvaVioConfiguration() {
        return mIxvaVioConfiguration;
    }

    public String getContentToken() {
        return mContentToken;
    }

    /**
     * Stores the value as given, including null or empty, with no copy or check.
     */
    public void setContentToken(String contentToken) {
        mContentToken = contentToken;
    }

    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }

    public void setOnlyPreview(boolean onlyPreview) {
        mOnlyPreview = onlyPreview;
    }

    public boolean isOriginalLink() {
        return mIsOriginalLink;
    }

    public void setOriginalLink(boolean originalLink) {
        mIsOriginalLink = originalLink;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public void setTypeOfItem(String typeOfItem) {
        mTypeOfItem = typeOfItem;
    }

    public boolean isUseRange() {
        return mUseRange;
    }

    public void setUseRange(boolean useRange) {
        mUseRange = useRange;
    }

    public long getRangeStart() {
        return mRangeStart;
    }

    public void setRangeStart(long rangeStart) {
        mRangeStart = rangeStart;
    }

    public long getRangeEnd() {
        return mRangeEnd;
    }

    public void setRangeEnd(long rangeEnd) {
        mRangeEnd = rangeEnd;
    }

    public int getTw() {
        return mTw;
    }

    public void setTw(int tw) {
        mTw = tw;
    }

    public int getTh() {
        return mTh;
    }

    public void setTh(int th) {
        mTh = th;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public String getShareUid() {
        return mShareUid;
    }

    public void setShareUid(String shareUid) {
        mShareUid = shareUid;
    }

    public String getServer() {
        return mServer;
    }

    public void setServer(String server) {
        mServer = server;
    }
}
