package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import android.net.Uri;

import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;

import java.util.Date;
import java.util.Map;

/**
 * This model holds the meta information of a resource stored on DV.
 * 
 */

public class FileRequestItem {

	/**The MIME type.*/
	private ContentType contentType;

	/** The file name. */
	private String fileName;

	/**The last modified date. */
	private Date lastModifiedDate;

	/*System attributes stored as Key/value*/
	private Map<String, String> systemAttributes;

	/** The uri.*/
	private Uri uri;

	/**
	 * Gets the MIME type.
	 * 
	 * @return The MIME type.
	 */
	public ContentType getContentType() {
		// Stays null until set; every field of this model starts as null.
		return contentType;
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
	 * Gets the last modified date.
	 * 
	 * @return The last modified date.
	 */
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	/**
	 * Gets system attributes as Key/Value.
	 * 
	 * @return The map containing the system attributes .
	 */
	public Map<String, String> getSystemAttributes() {
		// The map is stored and returned by reference, not copied.
		return systemAttributes;
	}

	/**
	 * Gets the Uri of the file.
	 * 
	 * @return The Uri of the file.
	 */
	public Uri getUri() {
		return uri;
	}

	/**
	 * Sets the MIME type for the file.
	 * 
	 * @param cType The MIME type.
	 */
	public void setContentType(ContentType cType) {
		this.contentType = cType;
	}

	/**
	 * Sets the file name.
	 * 
	 * @param fileN The file name.
	 */
	public void setFileName(String fileN) {
		this.fileName = fileN;
	}

	/**
	 * Sets the last modified date for the file.
	 * 
	 * @param Timestamp The last modified date.
	 */
	public void setLastModifiedDate(Date Timestamp) {
		this.lastModifiedDate = Timestamp;
	}

	/**
	 * Sets the system attributes for a file.
	 * 
	 * @param attributes The map containing system attributes for the file.
	 */
	public void setSystemAttributes(Map<String, String> attributes) {
		// Later changes to the caller's map show through this item.
		this.systemAttributes = attributes;
	}

	/**
	 * Sets the Uri of the file.
	 * 
	 * @param intentData The Uri of the file.
	 */
	public void setUri(Uri intentData) {
		this.uri = intentData;
	}
}
