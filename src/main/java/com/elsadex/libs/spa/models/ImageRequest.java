package com.elsadex.libs.spa.models;

import com.elsadex.libs.spa.FFImage;

import java.io.Serializable;

/**
 * Represents a request for an image of a given request type.
 *
 * @param <T> An Object to associate with this request that will be passed back to the next level
 */
public class ImageRequest<T> implements Serializable {
    /**
     * Fields are never reassigned after construction, so a request carries the same image, type
     * and metadata it was built with.
     */
    private FFImage mImage;
    private int mRequestType;
    private T mMetadata;

    /**
     * Create a new {@code ImageRequest}
     * @param image The FFImage being requested
     * @param requestType The requested image type
     * @param metadata An Object to associate with this request -- will be passed back to the next level
     */
    public ImageRequest(FFImage image, int requestType, T metadata) {
        mImage = image;
        // The type is a plain int; thumbnail requests use 1, and receivers compare against that
        // value.
        mRequestType = requestType;
        mMetadata = metadata;
    }

    /** @return the image for this request */
    public FFImage getImage() {
        return mImage;
    }

    /** @return the Object-specific metadata */
    public T getMetadata() {
        return mMetadata;
    }

    /** @return the type corresponding to the requested image */
    public int getRequestType() {
        return mRequestType;
    }
}
