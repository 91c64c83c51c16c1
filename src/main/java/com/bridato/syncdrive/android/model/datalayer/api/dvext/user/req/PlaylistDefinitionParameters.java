/*
 * Serializable value object that holds playlist query settings; callers fill it through setters
 * and read it through getters. Its identity is the "&&"-joined string from toString(), and
 * equals() and hashCode() both derive from that string, so the two always agree. The callback is
 * transient and is not carried through serialization.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req;

import app.callback5.ListCallback;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

import java.io.Serializable;

public class PlaylistDefinitionParameters implements Serializable {
    private static final long serialVersionUID = 8237700208422908739L;
    private Integer mCount;
    /**
     * Because the field is transient, it is null after deserialization until setCallback is called
     * again.
     */
    private transient ListCallback<DescriptionContainer<DescriptionItem>> callback;
    private String mDvServer;
    private boolean mHideexpired;
    private SortInfoDto mSort;
    private String mMediaServer;
    private String mServer;
    private String mShareUid;
    private String mType;
    private String mSpecificPlaylistUID;
    private String mPath;
    private Integer mStart;

    /**
     * These defaults let toString() produce a complete key without any setter calls: empty strings
     * for type, playlist UID and path, and zero for start and count. The server, share and sort
     * fields stay null.
     */
    public PlaylistDefinitionParameters() {
        mType = "";
        mSpecificPlaylistUID = "";
        mStart = 0;
        mCount = 0;
        mPath = "";
    }

    // Equality is decided by the query string built in toString()
    @Override
    public boolean equals(Object o) {
        // Two instances count as equal when their toString() values match. Differing
        // sort or server settings do not make them unequal.
        if (o instanceof PlaylistDefinitionParameters) {
            PlaylistDefinitionParameters params = (PlaylistDefinitionParameters)o;
            if (toString().equals(params.toString())) {
                return true;
            }
        }
        return false;
    }

    public ListCallback<DescriptionContainer<DescriptionItem>> getCallback() {
        return callback;
    }

    public Integer getCount() {
        return mCount;
    }

    public String getDvServer() {
        return mDvServer;
    }

    public String getMediaServer() {
        return mMediaServer;
    }

    public String getServer() {
        return mServer;
    }

    public String getShareUid() {
        return mShareUid;
    }

    public SortInfoDto getSort() {
        return mSort;
    }

    public String getSpecificPlaylistUID() {
        return mSpecificPlaylistUID;
    }

    public Integer getStart() {
        return mStart;
    }

    public String getType() {
        return mType;
    }

    /**
     * Hashes the same string that equals() compares, so equal instances get equal hash codes.
     * Changing any of the six keyed fields after storing the object in a hash-based collection
     * changes its hash.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public boolean isHideexpired() {
        return mHideexpired;
    }

    public void setCallback(ListCallback<DescriptionContainer<DescriptionItem>> listCallback) {
        callback = listCallback;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

    public void setMediaServer(String mediaServer) {
        mMediaServer = mediaServer;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public void setShareUid(String shareUid) {
        mShareUid = shareUid;
    }

    public void setSort(SortInfoDto sort) {
        mSort = sort;
    }

    public void setSpecificPlaylistUID(String specificPlaylistUID) {
        mSpecificPlaylistUID = specificPlaylistUID;
    }

    public void setStart(Integer start) {
        mStart = start;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Joins type, playlist UID, start, count, hide-expired flag and path, each followed by "&&",
     * so the string always ends with "&&". For start 10 and count 20 the middle reads
     * "&&10&&20&&false&&". A null start or count is appended as the text "null" by StringBuilder.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(QueryParameters.getStringValue(mType));
        sb.append("&&");
        sb.append(QueryParameters.getStringValue(mSpecificPlaylistUID));
        sb.append("&&");
        sb.append(mStart);
        sb.append("&&");
        sb.append(mCount);
        sb.append("&&");
        sb.append(mHideexpired);
        sb.append("&&");
        sb.append(QueryParameters.getStringValue(mPath));
        sb.append("&&");
        return sb.toString();
    }
}
