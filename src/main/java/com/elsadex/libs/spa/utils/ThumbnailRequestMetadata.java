package com.elsadex.libs.spa.utils;

import java.io.Serializable;

/**
 * Metadata attached to a thumbnail request and passed back with the response.
 */
class ThumbnailRequestMetadata implements Serializable {
    /**
     * Final, so the flag cannot change between sending a request and handling its response.
     */
    private final boolean mIsPreservedCart;

    /**
     * Create a new {@code ThumbnailRequestMetadata} instance from the given preserved cart flag
     *
     * @param isPreservedCart whether the request belongs to a preserved cart
     */
    ThumbnailRequestMetadata(boolean isPreservedCart) {
        // Carried through the image request and read back when the thumbnail response arrives.
        mIsPreservedCart = isPreservedCart;
    }

    /**
     * Determines whether this represents a request for a preserved cart
     *
     * @return true if this instance represents a request for a preserved cart
     */
    public boolean isPreservedCart() {
        return mIsPreservedCart;
    }
}
