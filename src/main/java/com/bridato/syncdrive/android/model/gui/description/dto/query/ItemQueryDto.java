/*
 * Holds the parameters for fetching one item: its path and share id, display name, MIME type and
 * size, screen dimensions, a content token, a server, and flags for caching, previews, progressive
 * loading and forced re-download. Callers fill it through setters and read it back through
 * getters, and the class does no other work. Two instances are equal when their paths are equal,
 * whatever their other fields hold, so sets and maps keyed by these objects keep one entry per
 * path.
 */
package com.bridato.syncdrive.android.model.gui.description.dto.query;

import com.bridato.syncdrive.android.model.network.ConnectionWrapper;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

public class ItemQueryDto extends QueryDto {

    /**
     * Only mPath takes part in equals and hashCode; this field and all the ones below it are
     * ignored there.
     */
    private String mShareUid;

    private Path mPath;

    private boolean isForTemporaryCache;

    private boolean mIsProgressive;

    /**
     * Starts as an empty string rather than null, as does the content token, so readers need no
     * null check unless a setter later stores null.
     */
    private String mTranscodedPath = "";

    private int mScreenHeight;

    private int mScreenWidth;

    private String mContentToken = "";

    /**
     * Optional; when it is null, getFileName falls back to the path.
     */
    private String mName;

    private String mMimeType;

    private long mSize;

    private boolean mIsOriginalLink;

    private String mServer;

    private boolean mOnlyPreview;

    private boolean mForceReDownload;

    private ConnectionWrapper mConnectionWrapper;

    public ConnectionWrapper getConnectionWrapper() {
        return mConnectionWrapper;
    }

    public void setConnectionWrapper(final ConnectionWrapper connectionWrapper) {
        mConnectionWrapper = connectionWrapper;
    }

    /**
     * Throws NullPointerException when mPath is unset. hashCode is derived from the path only, to
     * match this method.
     */
    @Override
    public boolean equals(final Object object) {
        if (object instanceof ItemQueryDto) {
            final ItemQueryDto itemQueryDto = (ItemQueryDto) object;
            return mPath.equals(itemQueryDto.getPath());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, so hashCode works on a query whose path is unset even though
        // equals would throw on it.
        return mPath == null ? 0 : mPath.hashCode();
    }

    public String getContentToken() {
        return mContentToken;
    }

    public String getFileName() {
        // An explicit name wins; otherwise the file path of mPath is returned, so mPath must be
        // set whenever no name has been given.
        return mName == null ? mPath.getFilePath() : mName;
    }

    public boolean getIsProgressive() {
        return mIsProgressive;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public Path getPath() {
        return mPath;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public String getServer() {
        return mServer;
    }

    public String getShareUid() {
        return mShareUid;
    }

    public long getSize() {
        return mSize;
    }

    public String getTranscodedPath() {
        return mTranscodedPath;
    }

    public boolean isForTemporaryCache() {
        return isForTemporaryCache;
    }

    public boolean isForceReDownload() {
        return mForceReDownload;
    }

    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }

    public boolean isOriginalLink() {
        return mIsOriginalLink;
    }

    public void setContentToken(final String contentToken) {
        mContentToken = contentToken;
    }

    public void setFileName(final String name) {
        mName = name;
    }

    public void setForTemporaryCache(final boolean forTemporaryCache) {
        isForTemporaryCache = forTemporaryCache;
    }

    public void setForceReDownload(final boolean forceReDownload) {
        mForceReDownload = forceReDownload;
    }

    public void setIsProgressive(final boolean isProgressive) {
        mIsProgressive = isProgressive;
    }

    public void setMimeType(final String mimeType) {
        mMimeType = mimeType;
    }

    public void setOnlyPreview(final boolean onlyPreview) {
        mOnlyPreview = onlyPreview;
    }

    public void setOriginalLink(final boolean isOriginalLink) {
        mIsOriginalLink = isOriginalLink;
    }

    public void setPath(final Path path) {
        mPath = path;
    }

    public void setScreenHeight(final int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public void setScreenWidth(final int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setServer(final String server) {
        mServer = server;
    }

    public void setShareUid(final String shareUid) {
        mShareUid = shareUid;
    }

    public void setSize(final long size) {
        mSize = size;
    }

    public void setTranscodedPath(final String transcodedPath) {
        mTranscodedPath = transcodedPath;
    }
}
