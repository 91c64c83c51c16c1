/*
 * Bundles a filename and a ContentType with an optional stream and a preview flag. The constructor
 * fills only the first two, so the stream is null and previewLink is false until their setters
 * run.
 */
package com.minonia.mobilecomponents.android.ixvavio.repo;

import java.io.InputStream;

public class FileContentInfo
{
	private String mFilename;
	private ContentType mContentType;
	/**
	 * The stream is only stored and handed back; nothing in this class opens, reads or closes it.
	 */
	private InputStream mStream;
	private boolean mPreviewLink;

	public FileContentInfo(String filename, ContentType contentType)
	{
		this.mFilename = filename;
		this.mContentType = contentType;
	}

	public ContentType getContentType()
	{
		return mContentType;
	}

	public String getFilename()
	{
		return mFilename;
	}

	public InputStream getStream()
	{
		return mStream;
	}

	public boolean isPreviewLink()
	{
		return mPreviewLink;
	}

	public void setContentType(ContentType contentType)
	{
		this.mContentType = contentType;
	}

	public void setFilename(String filename)
	{
		this.mFilename = filename;
	}

	public void setPreviewLink(boolean previewLink)
	{
		this.mPreviewLink = previewLink;
	}

	public void setStream(InputStream stream)
	{
		this.mStream = stream;
	}
}
