package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;

/**
 * Parameters for a file detail or download request. Token and item type default to empty strings
 * rather than null, and the numeric fields default to 0.
 */
public class FileDetailQueryParameters extends QueryParameters {
    /**
     * The serialVersionUID variable stores the serial version id for serialization.
     */
    private static final long serialVersionUID = 1726518524208449338L;

    /**
     * The size variable stores the size parameter.
     */
    private long size;

    /**
     * The mContentToken variable stores the content token field. This is optional field.
     */
    private String mContentToken = "";

    /**
     * The mTypeOfItem variable stores the type_of_item field. This is optional field.
     */
    private String mTypeOfItem = "";

    /**
     * The <code>mIsOriginalLink</code> represents the original link.
     */
    private boolean mIsOriginalLink;

    /**
     * The mShareUid variable stores the share uid.
     */
    private String mShareUid;

    /**
     * The mTypeOfStoryItem variable stores the type of a story item as a number, whereas
     * the mTypeOfItem variable holds it as text.
     */
    private long mTypeOfStoryItem;

    /**
     * The <code>mTh</code> variable will store the value of height of a thumbnail. This is
     * optional field.
     */
    private int mTh;

    /**
     * The <code>mTw</code> variable will store the value of width of a thumbnail. This is optional field.
     */
    private int mTw;

    /**
     * The <code>mOnlyPreview</code> field is boolean. If it is true, this indicates
     * that only preview file is wanted.
     */
    private boolean mOnlyPreview;

    /**
     * The <code>mServer</code> field represents server address.
     */
    private String mServer;

    /**
     * The range bounds are kept apart from this flag. Setting start and end has no effect on the
     * flag, so callers must set it themselves.
     */
    private boolean useRange;

    /**
     * Both bounds are plain longs with no check that start is not greater than end.
     */
    private long rangeStart = 0;

    private long rangeEnd = 0;

    public long getRangeEnd() {
        return rangeEnd;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public String getServer() {
        return mServer;
    }

    public String getShareUid() {
        return mShareUid;
    }

    public long getSize() {
        return size;
    }

    public int getTh() {
        return mTh;
    }

    public int getTw() {
        return mTw;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public long getTypeOfStoryItem() {
        return mTypeOfStoryItem;
    }

    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }

    public boolean isOriginalLink() {
        return mIsOriginalLink;
    }

    public boolean isUseRange() {
        return useRange;
    }

    public void setContentToken(final String contentToken) {
        this.mContentToken = contentToken;
    }

    public void setOnlyPreview(final boolean onlyPreview) {
        this.mOnlyPreview = onlyPreview;
    }

    public void setOriginalLink(final boolean isOriginalLink) {
        this.mIsOriginalLink = isOriginalLink;
    }

    public void setRangeEnd(long end) {
        rangeEnd = end;
    }

    public void setRangeStart(long start) {
        rangeStart = start;
    }

    public void setServer(final String server) {
        this.mServer = server;
    }

    public void setShareUid(final String shareUid) {
        this.mShareUid = shareUid;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public void setTh(final int th) {
        this.mTh = th;
    }

    public void setTw(final int tw) {
        this.mTw = tw;
    }

    public void setTypeOfItem(final String typeOfItem) {
        this.mTypeOfItem = typeOfItem;
    }

    public void setTypeOfStoryItem(final long typeOfStoryItem) {
        this.mTypeOfStoryItem = typeOfStoryItem;
    }

    public void setUseRange(boolean useRange) {
        this.useRange = useRange;
    }
}
