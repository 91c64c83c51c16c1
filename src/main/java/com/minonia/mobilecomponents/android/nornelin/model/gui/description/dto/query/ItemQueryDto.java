/*
 * Carries the parameters of a request for one item: its path, display name, size, MIME type,
 * target screen size, server, share id, tokens and several boolean switches, each set and read
 * through plain accessors. Identity comes from the path alone: equals compares paths and hashCode
 * hashes only the path, replacing the superclass versions built on the item type and the cached
 * string hash. toString is inherited unchanged, so it still shows only "#" and the item type.
 * contentToken and transcodedPath start as empty strings, while the other reference fields start
 * null until set.
 */
package com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query;

import com.minonia.mobilecomponents.android.ixvavio.model.network.IxvaVioConfiguration;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

public class ItemQueryDto extends QueryDto {
    private IxvaVioConfiguration ixvaVioConfiguration;
    private boolean forceReDownload;
    private boolean isForTemporaryCache;
    private boolean isOriginalLink;
    private boolean isProgressive;
    private String mimeType;
    private String name;
    private boolean onlyPreview;
    private Path path;
    private int screenHeight;
    private int screenWidth;
    private String server;
    private String shareUid;
    private long size;
    /**
     * Starts as an empty string rather than null, so a caller reading it before setContentToken
     * gets "".
     */
    private String contentToken = "";
    private String transcodedPath = "";

    /**
     * Throws NullPointerException if this query's path was never set. Does not consult the item
     * type compared by the superclass; hashCode is derived from the path only, to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ItemQueryDto) {
            return this.path.equals(((ItemQueryDto) obj).getPath());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0; otherwise equal paths give equal hashes, which keeps hashCode
        // consistent with the path-only equals.
        return this.path == null ? 0 : this.path.hashCode();
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public IxvaVioConfiguration getIxvaVioConfiguration() {
        return this.ixvaVioConfiguration;
    }

    public String getFileName() {
        String fileName = this.name;
        // Prefers the name given to setFileName; only when that is null does it ask the path,
        // which must then be set.
        return fileName == null ? this.path.getFilePath() : fileName;
    }

    public boolean getIsProgressive() {
        return this.isProgressive;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public Path getPath() {
        return this.path;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public String getServer() {
        return this.server;
    }

    public String getShareUid() {
        return this.shareUid;
    }

    public long getSize() {
        return this.size;
    }

    public String getTranscodedPath() {
        return this.transcodedPath;
    }

    public boolean isForTemporaryCache() {
        return this.isForTemporaryCache;
    }

    public boolean isForceReDownload() {
        return this.forceReDownload;
    }

    public boolean isOnlyPreview() {
        return this.onlyPreview;
    }

    public boolean isOriginalLink() {
        return this.isOriginalLink;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public void setIxvaVioConfiguration(IxvaVioConfiguration ixvaVioConfiguration) {
        this.ixvaVioConfiguration = ixvaVioConfiguration;
    }

    /**
     * Passing null here brings back the fallback in getFileName to the path's file path.
     */
    public void setFileName(String name) {
        this.name = name;
    }

    public void setForTemporaryCache(boolean isForTemporaryCache) {
        this.isForTemporaryCache = isForTemporaryCache;
    }

    public void setForceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
    }

    public void setIsProgressive(boolean isProgressive) {
        this.isProgressive = isProgressive;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOnlyPreview(boolean onlyPreview) {
        this.onlyPreview = onlyPreview;
    }

    public void setOriginalLink(boolean isOriginalLink) {
        this.isOriginalLink = isOriginalLink;
    }

    /**
     * The path decides equals and hashCode, so set it before the query is placed in a hashed
     * collection rather than changing it while inside one.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setShareUid(String shareUid) {
        this.shareUid = shareUid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTranscodedPath(String transcodedPath) {
        this.transcodedPath = transcodedPath;
    }
}
