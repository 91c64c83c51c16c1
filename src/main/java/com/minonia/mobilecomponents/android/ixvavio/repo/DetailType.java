/*
 * Pairs a name with a value and supplies key names. FileNode passes the Duration, Mime-Type,
 * Height and Width constants to its system attribute lookup.
 */
package com.minonia.mobilecomponents.android.ixvavio.repo;

public class DetailType
{
	/**
	 * No accessors exist, so only this package and subclasses can read the pair.
	 */
	protected String mName;
	protected String mValue;

	public static final String ATTRIB_CONTENT_PERMISSIONS = "ContentPermissions";
	public static final String ATTRIB_MIME_TYPE = "Mime-Type";
	public static final String ATTRIB_CONTENT_PERMISSIONS_DETAIL = "ContentPermissionsDetail";
	public static final String ATTRIB_DURATION = "Duration";
	public static final String HEIGHT = "Height";
	public static final String WIDTH = "Width";

	public DetailType(String name, String value)
	{
		this.mName = name;
		this.mValue = value;
	}

}
