/*
 * Builds a download URL for a shared playlist's content from a server URL and a playlist uri,
 * passing only nulls to the parent.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.config4.ConfigManager;

public class SharePlaylistDownloadUrlBuilder extends DownloadUrlBuilder {

	private static final long serialVersionUID = 1L;

	private String mUri;
	
	private String mHref;
	
	public SharePlaylistDownloadUrlBuilder(String serversUrl, String uri) {
		super(null, null, null, null);
		
		mUri = uri;
		mHref = serversUrl;
	}
	
	@Override
	public String getDownloadUrl(ConfigManager configManager){
		// The uri is appended as given; e.g. server S and uri U give S/playlist/content?uri=U.
		return mHref + "/playlist/content?uri=" + mUri;
	}
	
}
