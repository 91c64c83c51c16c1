package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Objects;

import text.TextUtils2;

/**
 * File information which is used in the Access Cache of the Local Repository
 * 
 */
public class FileCacheInfo   {

	/** The name of the folder. */
	protected String folderName;

	/** The name of the file. */
	protected String fileName = "";

	/** The e-tag of the file. */
	protected String etag = "";

	/** The last modification date of the file. */
	protected String lastModified = "";

	/** The file name in the cache. */
	protected String cacheFileName = "";

	/** The file size. */
	protected long fileSize = 0;

	/** The last access time stamp. */
	protected long lastAccessTimeStamp = System.currentTimeMillis();
	
	/** The file uri. */
	private Uri fileUri;

	/**
	 * Gets the cache file name.
	 * 
	 * @return The cache file name.
	 */
	public String getCacheFileName() {
		// Defaults to "", not null, as do fileName, etag and lastModified.
		return cacheFileName;
	}

	
	/**
	 * Gets the e-tag.
	 * 
	 * @return The e-tag.
	 */
	public String getEtag() {
		return etag;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return The file name.
	 */
	public String getFileName() {
		return fileName;
	}
	
	
	/**
	 * Gets the file size.
	 * 
	 * @return The file size.
	 */
	public long getFileSize() {
		return fileSize;
	}
	
	/**
	 * Gets the file URI.
	 * 
	 * @return The file URI.
	 */
	public Uri getFileUri() {
		return fileUri;
	}
	
	
	/**
	 * Gets the folder name.
	 * 
	 * @return The folder name.
	 */
	public String getFolderName() {
		return folderName;
	}

	
	/**
	 * Gets the last modification date as a time/date formatted string.
	 * 
	 * @return The last modification date of the file.
	 */
	public String getLastModified() {
		return lastModified;
	}

	
	/**
	 * Sets the cache file name, e.g. /documents/text.text.
	 * 
	 * @param textUtils The text utilities; must not be null.
	 * @param cacheFileName The path relative to the cache folder, including file name.
	 */
	public void setCacheFileName(TextUtils2 textUtils, String cacheFileName) {
		// The name is stored before the null check, so it is already kept when textUtils is null
		// and the call throws.
		this.cacheFileName = cacheFileName;
		Objects.requireNonNull(textUtils);
		
		// folderName is only updated for non-empty names that contain a '/'; otherwise it keeps
		// its previous value, which may be null.
		if (!TextUtils.isEmpty(cacheFileName)) {
			int index = cacheFileName.lastIndexOf('/');
			if (-1 != index) {
			    // Add one to include the '/' to create the pattern to remove the folder
				this.folderName = cacheFileName.substring(0, index + 1);
			}
		}
	}

	
	
	/**
	 * Sets the e-tag.
	 * 
	 * @param etag The e-tag.
	 */
	public void setEtag(String etag) {
		this.etag = etag;
	}

	
	/**
	 * Sets the file name.
	 * 
	 * @param fileName The file name.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Sets the file size.
	 * 
	 * @param fileSize The file size.
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	/**
	 * Sets the URI of the file.
	 * 
	 * @param fileUri The URI of the file.
	 */
	public void setFileUri(Uri fileUri) {
		this.fileUri = fileUri;
	}
	
	
	/**
	 * Sets the last modification date, e.g. "22.08.2012 14.22".
	 * 
	 * @param modificationDate The last modification date.
	 */
	public void setLastModified(String modificationDate) {
		this.lastModified = modificationDate;
	}

	private static final String STRING_FORMAT = "{ fileName=%s, etag=%s, "
			+ "lastModified=%s, cacheFileName=%s, fileSize=%d, folderName=%s, lastAccessTimeStamp=%d }";
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Locale.ENGLISH keeps the %d numbers free of locale digits and grouping in logs.
		return String.format(Locale.ENGLISH, STRING_FORMAT, fileName, etag, lastModified, cacheFileName, fileSize, folderName, lastAccessTimeStamp);
	}
}
