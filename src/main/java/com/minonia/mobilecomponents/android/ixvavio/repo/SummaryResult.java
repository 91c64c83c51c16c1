package com.minonia.mobilecomponents.android.ixvavio.repo;

import java.util.ArrayList;
import java.util.List;

/**
 * A result which has a value, a count, external access tokens (permission and token) and
 * multiple alternate content links.
 * 
 */
public class SummaryResult {
	/** A value */
	private String mValue;
	
    /** Access tokens which grant access to the content of the resource */
	private String mContentToken;
	/** Permissions which determine the permission of the content token */
	private String mContentPermissions;
	/** Permission detail of the content */
	private String mContentPermissionsDetail;
	/** Alternate links to the content */
	private List<Link> mContentAlternateLiinks;
	/** Number of affected elements */
	private int mCount;
	/** Link to the result (e.g. if it is a folder) */
	private Link mLink;
	

	public SummaryResult() {
		// The list is created here and never replaced, so getContentAlternateLink never returns
		// null.
		mContentAlternateLiinks = new ArrayList<Link>();
	}

	/**
	 * Adds a content alternate link
	 * @param link of file/folder which can be used to fetch data/content
	 */
	public void addContentAlternateLink(Link link) {
		// Null and duplicate links are accepted and kept in insertion order.
		mContentAlternateLiinks.add(link);
	}

	/**
	 * @return link to alternate location of the content.
	 */
	public List<Link> getContentAlternateLink() {
		// The live internal list is returned, so changes made by callers affect this result.
		return mContentAlternateLiinks;
	}

	/**
	 * @return The permission of the mContentToken
	 */
	public String getContentPermissions() {
		return mContentPermissions;
	}

	/**
	 * @return Permission detail of the content
	 */
	public String getContentPermissionsDetail() {
		return mContentPermissionsDetail;
	}

	/**
	 * @return Access token which grants access to the content of a resource
	 */
	public String getContentToken() {
		return mContentToken;
	}

	/**
	 * @return Total number of elements which are summarized in this result.
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @return Link to the summary result
	 */
	public Link getLink() {
		return mLink;
	}

	
	/**
	 * @return The value
	 */
	public String getValue() {
		return mValue;
	}
	
	/**
	 * @param permission The permission of the content token
	 */
	public void setContentPermissions(String permission) {
		this.mContentPermissions = permission;
	}

	/**
	 * @param permissionDetail Permission detail of the content
	 */
	public void setContentPermissionsDetail(String permissionDetail) {
		this.mContentPermissionsDetail = permissionDetail;
	}

	/**
	 * @param token The access token which grants access to the content of a resource
	 */
	public void setContentToken(String token) {
		this.mContentToken = token;
	}

	/**
	 * @param count The total number of elements summarized in this result
	 */
	public void setCount(int count) {
		this.mCount = count;
	}
	
	/**
	 * @param link Link to the summary result
	 */
	public void setLink(Link link) {
		this.mLink = link;
	}
	
	/**
	 * @param value The value of the summary result
	 */
	public void setValue(String value) {
		this.mValue = value;
	}
}
