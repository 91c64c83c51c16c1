/*
 * Serializable holder for a content type string, a size and a chunked flag. The constructor sets
 * only type and size, so isChunked returns false until setChunked is called.
 */
package com.minonia.mobilecomponents.android.ixvavio.repo;

import java.io.Serializable;

public class ContentType implements Serializable
{
	protected String mType;
	protected long mSize;
	protected boolean mIsChunked;

	public ContentType(String type, long size)
	{
		this.mType = type;
		this.mSize = size;
	}

	public long getSize()
	{
		return mSize;
	}

	public String getType()
	{
		return mType;
	}

	public boolean isChunked()
	{
		return mIsChunked;
	}

	public void setChunked(boolean isChunked)
	{
		this.mIsChunked = isChunked;
	}

	public void setSize(long size)
	{
		this.mSize = size;
	}

	public void setType(String type)
	{
		this.mType = type;
	}

}
