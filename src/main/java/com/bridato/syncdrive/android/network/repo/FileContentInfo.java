/*
 * Groups what is known about one file's content: its name, its ContentType, an optional
 * InputStream and a preview-link flag. The constructor sets the name and type; the stream stays
 * null and the flag false until their setters run. The stream is stored as given, so this class
 * neither opens nor closes it.
 */
package com.bridato.syncdrive.android.network.repo;

import java.io.InputStream;

public class FileContentInfo {

    private boolean mPreviewLink;

    private String mFilename;

    private ContentType mContentType;

    private InputStream mStream;

    public FileContentInfo(String filename, ContentType contentType) {
        mFilename = filename;
        mContentType = contentType;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public String getFilename() {
        return mFilename;
    }

    public InputStream getStream() {
        return mStream;
    }

    public boolean isPreviewLink() {
        return mPreviewLink;
    }

    public void setContentType(ContentType contentType) {
        mContentType = contentType;
    }

    public void setFilename(String filename) {
        this.mFilename = filename;
    }

    public void setPreviewLink(boolean mPreviewLink) {
        this.mPreviewLink = mPreviewLink;
    }

    public void setStream(InputStream stream) {
        mStream = stream;
    }

}
