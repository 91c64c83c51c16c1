package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import android.net.Uri;

/**
 * This class is model for the request for the content.
 * 
 */
public class ContentRequest {
	
	/** The local path */
	private String localPath;
	
	/** The uri of the file. */
	private Uri uri;
	
	/** The checksum. */
	private String checksum;

	/**
	 * Get the checksum.
	 * 
	 * @return The checksum.
	 */
	public String getChecksum() {
		// Stays null until set; no field is initialised here.
		return checksum;
	}

	/**
	 * Gets the local path.
	 * 
	 * @return The local path.
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * Gets the uri.
	 * 
	 * @return The uri.
	 */
	public Uri getUri() {
		return uri;
	}

	/**
	 * Sets the checksum for the file.
	 * 
	 * @param checksum String which represents the checksum of the file.
	 */
	public void setChecksum(String checksum) {
		// Stored as given, with no check of format or length.
		this.checksum = checksum;
	}

	/**
	 * Setter for the local path property of the file.
	 * 
	 * @param localPath String which represents the local path of the file. 
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Sets the file URI.
	 * 
	 * @param uri Uri which represents the file uri. 
	 */
	public void setUri(Uri uri) {
		this.uri = uri;
	}
}
