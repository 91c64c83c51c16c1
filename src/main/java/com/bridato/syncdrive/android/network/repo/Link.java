/*
 * Describes one link attached to a file: its path, its rel value, its content type and an optional
 * width and height. Width and height are kept both as the given strings and as ints parsed once in
 * the constructor. The content type passes through setContentType, which writes "image/jpg" as
 * MIME_TYPE_JPG so that one spelling is stored.
 */
package com.bridato.syncdrive.android.network.repo;

import java.io.Serializable;

public class Link implements Serializable {

    private static final long serialVersionUID = -403894193267893079L;

    public static final String MIME_TYPE_JPG = "image/jpeg";

    protected String mPath;

    protected String mRel;

    private String mWidth;

    private String mHeight;

    private String mContentType;

    private int mIntWidth, mIntHeight;

    /**
     * Sets no width or height, so both int sizes stay 0 and the string sizes stay null.
     */
    public Link(String path, String rel, String contentType) {
        this.mPath = path;
        this.mRel = rel;
        setContentType(contentType);
    }

    public Link(String path, String rel, String contentType, String width) {
        this(path, rel, contentType, width, null);
    }

    /**
     * Each string size is parsed only when it is non-empty. A value that fails to parse (for
     * example "auto") is swallowed and leaves the int at 0, while the string getter still returns
     * "auto".
     */
    public Link(String path, String rel, String contentType, String width, String height) {
        this.mPath = path;
        this.mRel = rel;
        setContentType(contentType);
        this.mWidth = width;
        this.mHeight = height;
        if (!isEmpty(mWidth)) {
            try {
                mIntWidth = Integer.parseInt(mWidth);
            } catch (Exception e) {
            }
        }
        if (!isEmpty(mHeight)) {
            try {
                mIntHeight = Integer.parseInt(mHeight);
            } catch (Exception e) {
            }
        }
    }

    private boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public String getContentType() {
        return mContentType;
    }

    public String getHeight() {
        return mHeight;
    }

    public int getIntHeight() {
        return mIntHeight;
    }

    public int getIntWidth() {
        return mIntWidth;
    }

    public String getPath() {
        return mPath;
    }

    public String getRel() {
        return mRel;
    }

    public String getWidth() {
        return mWidth;
    }

    /**
     * Called from the constructors, so a subclass override runs before the subclass's own fields
     * are set. For example, "image/jpg" becomes "image/jpeg", and any other value, including null,
     * is stored unchanged.
     */
    protected void setContentType(String contentType) {
        if ("image/jpg".equals(contentType)) {
            contentType = Link.MIME_TYPE_JPG;
        }
        mContentType = contentType;
    }

    @Override
    public String toString() {
        return String.format("link: mContentType=%s, mPath=%s, mRel=%s, mWidth=%s, mHeight=%s",
                mContentType, mPath, mRel, mWidth, mHeight);
    }
}
