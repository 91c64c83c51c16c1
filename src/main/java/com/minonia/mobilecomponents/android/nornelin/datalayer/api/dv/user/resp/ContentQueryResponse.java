/*
 * Response type that extends ContentResponse's token, checksum and size with a path, a ContentItem
 * and a Location value. Each is written and read through its own setter and getter, and Location
 * starts as NONE.
 */
package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp;

import app.asset.ContentItem;

public class ContentQueryResponse extends ContentResponse {

    public enum Location {
        NONE, SAL, ACCOUNT, LOCAL
    }

    private String mPath;
    private ContentItem mContentItem;
    /**
     * Starts as NONE rather than null, so getLocation returns null only after setLocation(null).
     */
    private Location location = Location.NONE;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public ContentItem getDescriptionItem() {
        return mContentItem;
    }

    public void setDescriptionItem(ContentItem item) {
        mContentItem = item;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
