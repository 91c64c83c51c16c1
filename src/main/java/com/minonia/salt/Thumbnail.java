package com.minonia.salt;

import android.graphics.Rect;

import java.util.Objects;

/**
 * The size in pixels at which a thumbnail or preview of a cloud item is asked for, and optionally
 * the region of the image to crop it to ({@link #getBounds()}; null for the whole image).
 */
public class Thumbnail {

    /** Edge of the small grid thumbnail. */
    public static final int THUMBNAIL_SIZE = 256;

    /** Edge of the preview shown full screen. */
    public static final int PREVIEW_SIZE = 1024;

    private final int width;
    private final int height;
    private Rect bounds;

    public Thumbnail(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect getBounds() {
        return bounds;
    }

    /** Crops the image to this region, in pixels of the original image. */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /** The small grid thumbnail size. */
    public Thumbnail getThumbnail() {
        return new Thumbnail(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /** The full-screen preview size. */
    public Thumbnail getPreview() {
        return new Thumbnail(PREVIEW_SIZE, PREVIEW_SIZE);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Thumbnail)) {
            return false;
        }
        Thumbnail that = (Thumbnail) other;
        return width == that.width && height == that.height && Objects.equals(bounds, that.bounds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height, bounds);
    }

    @Override
    public String toString() {
        return "Thumbnail(width=" + width + ", height=" + height + ", bounds=" + bounds + ")";
    }
}
