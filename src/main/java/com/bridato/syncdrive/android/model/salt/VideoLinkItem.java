/*
 * Produces links for a video item: a cast preview at a caller-chosen size, and the original video
 * as MPEG-4. The preview goes through buildPreviewUrl and ApiEndpoint.THUMBNAIL. The original
 * links use a MediaConfig tagged Nameable.VIDEO, buildVideoMpeg4Url and ApiEndpoint.ALTERNATE.
 * Each call builds its own config and request.
 */
package com.bridato.syncdrive.android.model.salt;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.LinkRequest;
import com.minonia.salt.Thumbnail;
import com.minonia.salt.configuration.modules.ApiEndpoint;

import app.recipes.ImageConfig;
import app.recipes.MediaConfig;
import saltconfig.SaltConfigurable;

import format.Nameable;

public class VideoLinkItem extends LinkItem {

    public VideoLinkItem(String aToken,
                         int aWidth,
                         int aHeight,
                         LinkBuilder aLinkBuilder,
                         SaltConfigurable aConfig) {
        super(aToken, aWidth, aHeight, MediaType.VIDEO, aLinkBuilder, aConfig);
    }

    /**
     * Width and height come from the caller, not from the stored item size, so one video can yield
     * casts at several sizes, for example 1280 by 720.
     */
    public String getCastLink(int aWidth, int aHeight, String aAuthHeader) {
        ImageConfig lImageConfig = new ImageConfig(contentToken, new Thumbnail(aWidth, aHeight), saltConfigurable);

        LinkRequest lLinkRequest = linkBuilder.buildPreviewUrl(this, lImageConfig);

        // The size is set on the request as well as inside the Thumbnail config, and the pivot is
        // ignored for this preview.
        lLinkRequest.size(aWidth, aHeight);
        lLinkRequest.ignorePivot(true);
        lLinkRequest.accessToken(aAuthHeader);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader) {
        MediaConfig lLinkConfig = new MediaConfig(contentToken, Nameable.VIDEO, saltConfigurable);
        LinkRequest lLinkRequest = linkBuilder.buildVideoMpeg4Url(this, lLinkConfig);
        lLinkRequest.accessToken(aAuthHeader);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.ALTERNATE, Nameable.VIDEO);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader, String accessToken) {
        MediaConfig lLinkConfig = new MediaConfig(contentToken, Nameable.VIDEO, saltConfigurable);
        LinkRequest lLinkRequest = linkBuilder.buildVideoMpeg4Url(this, lLinkConfig);
        lLinkRequest.accessToken(aAuthHeader);
        // The second argument becomes the feature code, on top of the access token that the
        // one-argument form also sets.
        lLinkRequest.featureCode(accessToken);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.ALTERNATE, Nameable.VIDEO);
    }

    @Override
    public String getOriginalResourceLinkWithAccessToken(String aAuthHeader, String accessToken) {
        // Returns null for video, so callers must expect a null link.
        return null;
    }


}
