package com.bridato.syncdrive.android.model.gui.description.dto;

/**
 * A picture or video item: a description item with the pixel size of the media.
 */
public abstract class MediaDescriptionItem extends DescriptionItem {

    private static final long serialVersionUID = 1L;

    private int mWidth;

    private int mHeight;

    /** Width in pixels; 0 when the server gave none. */
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /** Height in pixels; 0 when the server gave none. */
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
