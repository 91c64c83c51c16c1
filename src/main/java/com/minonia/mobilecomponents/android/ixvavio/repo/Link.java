package com.minonia.mobilecomponents.android.ixvavio.repo;

import java.io.Serializable;

/**
 * A link identifies a business object on the server with the path and allows a type of relation.
 */
public class Link implements Serializable {

	private static final long serialVersionUID = -403894193267893079L;

	public static final String MIME_TYPE_JPG = "image/jpeg";
	
	/** Path of the link */
	protected String mPath;
	/** Relation which the link forms */
	protected String mRel;
	/** Content type of the link */
	private String mContentType;
	
	private String mWidth;
	private String mHeight;
	private int mIntHeight;
	private int mIntWidth;
	
	public Link(String path, String rel, String contentType) {
		mPath = path;
		mRel = rel;
		setContentType(contentType);
	}
	
	public Link(String path, String rel, String contentType, String width) {
		// Height is passed as null, so getIntHeight returns 0 for links built this way.
		this(path, rel, contentType, width, null);
	}
	
	public Link(String path, String rel, String contentType, String width, String height) {
		mPath = path;
		mRel = rel;
		setContentType(contentType);
		mWidth = width;
		mHeight = height;
		if (!isEmpty(mWidth)) {
			try {
				// A width that is not a plain integer, e.g. "auto", leaves mIntWidth at 0; the
				// string is still kept in mWidth.
				mIntWidth = Integer.parseInt(mWidth);
			} catch (Exception e) {
				// Ignore, we do not have width as in int
			}
		}
		if (!isEmpty(mHeight)) {
			try {
				// As with width, an unparsable height leaves mIntHeight at 0 while getHeight still
				// returns the raw string.
				mIntHeight = Integer.parseInt(mHeight);
			} catch (Exception e) {
				// Ignore, we do not have height as an int
			}
		}
	}
	
	private boolean isEmpty(String value) {
		return value == null || value.isEmpty();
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
	
	protected void setContentType(String contentType) {
		// Normalises the nonstandard "image/jpg" to MIME_TYPE_JPG so callers can compare against
		// one value; any other type, including null, is stored as given.
		if ("image/jpg".equals(contentType)) {
			contentType = MIME_TYPE_JPG;
		}
		mContentType = contentType;
	}

	@Override
	public String toString() {
		return String.format("link: mContentType=%s, mPath=%s, mRel=%s, mWidth=%s, mHeight=%s", 
				mContentType, mPath, mRel, mWidth, mHeight);
	}
}
