/*
 * Carries the metadata of one content item behind the ContentItem interface: content token,
 * checksum, dimensions, orientation and, depending on the constructor, an image source or a date.
 * The full constructors differ only in which optional value they fill, and all three set active to
 * true. No constructor sets the thumbnail URL; it arrives only through setThumbnailUrl, so
 * getThumbnail returns null until that is called.
 */
package com.elsadex.spa.verizonsdk.models;

import app.asset.ContentItem;

import java.io.Serializable;

public class ThumbnailContent implements ContentItem, Serializable {


    private String mThumbnailUrl;
    private String mChecksum;
    private String mContentToken;

    private String imageSource;
    /**
     * Width, height and orientation are public and mutable, so callers can change them after
     * construction without going through a setter.
     */
    public int imageWidth;
    public int imageHeight;
    public int orientation;
    private long date;
    /**
     * Boxed Boolean, so it can hold null as well as true or false.
     */
    private Boolean active;

    public ThumbnailContent(String contentToken, String checkSum, int width, int height, int orientation){
        mContentToken = contentToken;
        mChecksum = checkSum;
        imageWidth = width;
        imageHeight = height;
        this.orientation = orientation;
        active = true;
    }

    public ThumbnailContent(String contentToken, String checkSum, int width, int height, int orientation, String imageSource){

        mContentToken = contentToken;
        mChecksum = checkSum;
        imageWidth = width;
        imageHeight = height;
        this.orientation = orientation;
        this.imageSource = imageSource;
        active = true;
    }

    public ThumbnailContent(String contentToken, String checkSum, int width, int height, int orientation, long date){

        mContentToken = contentToken;
        mChecksum = checkSum;
        imageWidth = width;
        imageHeight = height;
        this.orientation = orientation;
        this.date = date;
        active = true;
    }

    /**
     * Builds an entry that holds only a date and a null content token. Unlike the other
     * constructors it leaves active unset, so getActive returns null for these entries rather than
     * true.
     */
    public ThumbnailContent(long date){
        this.date = date;
        this.mContentToken = null;
    }

    public Boolean getActive() {
        return active;
    }

    @Override
    public String getChecksum() {
        return mChecksum;
    }

    @Override
    public String getContentToken() {
        return mContentToken;
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public String getImageSource() {
        return imageSource;
    }

    public int getOrientation(){
        return orientation;
    }

    @Override
    public String getThumbnail() {
        return mThumbnailUrl;
    }

    /**
     * Accepts null as well, since the field is a boxed Boolean.
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setThumbnailUrl(String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }
}
