/*
 * Holds the data for one thumbnail (content token, checksum, pixel size, orientation, date, image
 * source and thumbnail URL) and is Serializable so it can be stored or passed whole. Constructors
 * fill a fixed set of fields, while image source, thumbnail URL and the active flag can also be
 * changed later through setters.
 */
package com.minonia.print.service.fuji.models;

import java.io.Serializable;

public class ThumbnailContent implements Serializable {

    private Boolean active;
    private String mChecksum;
    private String mContentToken;
    public int imageWidth;
    public int imageHeight;
    public int orientation;
    private long date;
    private String mThumbnailUrl;
    private String imageSource;

    public ThumbnailContent(String token, String timestamp, int width, int height, int orientation) {

        this.mContentToken = token;
        // The parameter named timestamp is stored as the checksum, and that is what getChecksum
        // returns.
        this.mChecksum = timestamp;
        this.imageWidth = width;
        this.imageHeight = height;
        this.orientation = orientation;
        // Every constructor that takes a token marks the thumbnail active.
        this.active = true;
    }

    public ThumbnailContent(final String token, final String timestamp, final int width, final int height,
            final int orientation, String imageSource) {

        this.mContentToken = token;
        this.mChecksum = timestamp;
        this.imageWidth = width;
        this.imageHeight = height;
        this.orientation = orientation;
        this.imageSource = imageSource;
        this.active = true;
    }

    public ThumbnailContent(final String token, final String timestamp, final int width, final int height,
            final int orientation, final long date) {
        this.mContentToken = token;
        this.mChecksum = timestamp;
        this.imageWidth = width;
        this.imageHeight = height;
        this.orientation = orientation;
        this.date = date;
        this.active = true;
	}

    /**
     * Leaves active null and the other fields at their defaults, so getActive returns null until
     * setActive is called, and unboxing that result would throw.
     */
    public ThumbnailContent(long date) {
        this.date = date;
        this.mContentToken = null;
    }

    public Boolean getActive() {
        return active;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public long getDate() {
        return date;
    }

    public String getImageSource() {
        return imageSource;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Null until setThumbnailUrl is called.
     */
    public String getThumbnail() {
        return mThumbnailUrl;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.mThumbnailUrl = thumbnailUrl;
    }
}
