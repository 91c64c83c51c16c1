/*
 * A link item for shared content whose contents, equality and validity also depend on an href. Its
 * thumbnail and original-resource links are all built as thumbnail URLs through the LinkBuilder,
 * sized by the stored width and height.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.text.TextUtils;

import app.config4.ConfigManager;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.configuration.modules.ApiEndpoint;
import com.minonia.salt.util.QueryParameters;

import saltconfig.SaltConfigurable;

public class ShareLinkItem extends LinkItem {

	private static final long serialVersionUID = 1L;
	private final String href;
	private final SaltConfigurable configurable;

	public ShareLinkItem(final String href, final String repUri, final int minSize, final int maxSize, final MediaType mediaType,
						 final LinkBuilder linkBuilder, final SaltConfigurable config) {
		super(repUri, minSize, maxSize, mediaType, linkBuilder, config);
		this.href = href;
		configurable = config;
	}
	
	@Override
	protected StringBuilder getContents() {
		// Appending href makes the contents string reflect the href as well as the parent's
		// fields.
		return super.getContents().append(href);
	}
	
	@Override
	public boolean equals(final Object o) {
		return isEquals(o);
	}

	boolean isEmpty() {
		return TextUtils.isEmpty(href);
	}

	@Override
	boolean isEquals(final Object obj) {
		// Both sides must be ShareLinkItems with equal hrefs before the parent's comparison runs.
		return obj instanceof ShareLinkItem && isEquals(((ShareLinkItem)obj).href,this.href) && super.isEquals(obj);
	}

	@Override
	public boolean isValid() {
		// A null or empty href makes the item invalid even when the parent's checks pass.
		return super.isValid() && !isEmpty();
	}

	@Override
	public String getOriginalResourceLink(final String size) {
		return getThumbnailLink();
	}

	@Override
	public String getThumbnailLink() {
		return getThumbnailLink(width, height);
	}
	@Override
	public String getThumbnailLink(final int minSize, final int maxSize) {
		// The size written into the query parameters comes from the stored width and height.
		QueryParameters.addSize(getParameters(), width, height);
		return linkBuilder.buildUrl(this, saltConfigurable, ApiEndpoint.THUMBNAIL, null);
	}
	
	@Override
	int getWidth(ConfigManager mConfigurationManager) {
		// Returns the stored width whatever configuration manager is passed in.
		return width;
	}
	
	@Override
	int getHeight(ConfigManager mConfigurationManager) {
		return height;
	}


	@Override
	public String getOriginalResourceLink(final String size, String playUrl) {
		//not handle this use case
		return getThumbnailLink();
	}

	@Override
	public String getOriginalResourceLinkWithAccessToken(String resolutionMax,
			String token) {
		return null;
	}

}
