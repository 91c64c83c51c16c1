/*
 * Produces thumbnail links for a photo item at its own stored width and height. Both link methods
 * build an ImageConfig with a Thumbnail of that size and request a thumbnail LinkRequest from the
 * inherited linkBuilder. They render it against ApiEndpoint.THUMBNAIL with no format argument.
 */
package com.bridato.syncdrive.android.model.salt;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.LinkRequest;
import com.minonia.salt.Thumbnail;
import com.minonia.salt.configuration.modules.ApiEndpoint;

import app.recipes.ImageConfig;
import saltconfig.SaltConfigurable;

public class ImageLinkItem extends LinkItem {

    public ImageLinkItem(String aToken, int aWidth, int aHeight, LinkBuilder aLinkBuilder,
                         SaltConfigurable aConfig) {
        super(aToken, aWidth, aHeight, MediaType.PHOTO, aLinkBuilder, aConfig);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader) {
        ImageConfig lLinkConfig = new ImageConfig(contentToken, new Thumbnail(width, height), saltConfigurable);
        LinkRequest lLinkRequest = linkBuilder.buildThumbnailUrl(this, lLinkConfig);
        // The auth header is not set on this request, so the link depends only on the token, the
        // size and the configuration.
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader, String accessToken) {
        ImageConfig lLinkConfig = new ImageConfig(contentToken, new Thumbnail(width, height), saltConfigurable);
        LinkRequest lLinkRequest = linkBuilder.buildThumbnailUrl(this, lLinkConfig);
        lLinkRequest.featureCode(accessToken);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    @Override
    public String getOriginalResourceLinkWithAccessToken(String aAuthHeader, String accessToken) {
        // Photos return null here, so callers of this method must handle a null link.
        return null;
    }


}
