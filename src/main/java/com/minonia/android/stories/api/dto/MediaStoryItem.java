/*
 * Holds one media entry of a story: its type and id are fixed at construction, while title, taken
 * date, thumbnail URI and location are filled in afterwards through setters.
 */
package com.minonia.android.stories.api.dto;

import android.net.Uri;

import java.util.Date;

public class MediaStoryItem {
    /**
     * Stays 0.0, as does longitude, until setLocation is called, so a zero pair cannot be told
     * apart from an unset location.
     */
    private double latitude;
    private double longitude;
    private Date mDate;
    private final String mId;
    private String mTitle;
    private Uri mUriForThumbnail;
    private final MediaType type;

    public enum MediaType {
        NONE,
        PHOTO,
        VIDEO;
    }

    public MediaStoryItem(MediaType type, String id) {
        this.type = type;
        mId = id;
    }

    public Uri getThumbnailUri() {
        return this.mUriForThumbnail;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        mUriForThumbnail = thumbnailUri;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTakenTime(Date date) {
        mDate = date;
    }

    /**
     * Returns the same Date object that was passed to setTakenTime, so changing it changes the
     * item; null until set.
     */
    public Date getDate() {
        return this.mDate;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getId() {
        return mId;
    }

    public MediaType getType() {
        return this.type;
    }
}
