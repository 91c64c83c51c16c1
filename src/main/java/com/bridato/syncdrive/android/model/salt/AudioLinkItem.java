/*
 * Produces link strings for an audio item. Each link method builds a fresh MediaConfig from the
 * inherited contentToken and saltConfigurable tagged Nameable.AUDIO. It asks the inherited
 * linkBuilder for an audio LinkRequest, applies the caller's values to that request and renders it
 * against ApiEndpoint.ALTERNATE. No state changes between calls, so the methods can be called in
 * any order.
 */
package com.bridato.syncdrive.android.model.salt;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.LinkRequest;
import com.minonia.salt.configuration.modules.ApiEndpoint;

import app.recipes.MediaConfig;
import saltconfig.SaltConfigurable;

import format.Nameable;

public class AudioLinkItem extends LinkItem {

    private static final long serialVersionUID = 1L;

    public AudioLinkItem(String aToken, int aWidth, int aHeight, LinkBuilder aLinkProvider,
                         SaltConfigurable config) {
        // The media type is fixed to AUDIO here rather than taken from the caller.
        super(aToken, aWidth, aHeight, MediaType.AUDIO, aLinkProvider, config);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader) {
        MediaConfig lLinkConfig = new MediaConfig(contentToken, Nameable.AUDIO, saltConfigurable);

        LinkRequest lLinkRequest = linkBuilder.buildAudioUrl(this, lLinkConfig);
        lLinkRequest.accessToken(aAuthHeader);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.ALTERNATE, Nameable.AUDIO);
    }

    @Override
    public String getOriginalResourceLinkWithAccessToken(String aAuthHeader,
                                                         String accessToken) {
        MediaConfig lLinkConfig = new MediaConfig(contentToken, Nameable.AUDIO, saltConfigurable);

        LinkRequest lLinkRequest = linkBuilder.buildAudioUrl(this, lLinkConfig);
        lLinkRequest.accessToken(aAuthHeader);
        // Unlike the one-argument form, the second argument is also set, as the feature code,
        // while the auth header still goes in as the access token.
        lLinkRequest.featureCode(accessToken);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.ALTERNATE, Nameable.AUDIO);
    }

    @Override
    public String getOriginalResourceLink(String aAuthHeader, String accessToken) {
        MediaConfig lLinkConfig = new MediaConfig(contentToken, Nameable.AUDIO, saltConfigurable);

        LinkRequest lLinkRequest = linkBuilder.buildAudioUrl(this, lLinkConfig);
        // Sets the same two values as getOriginalResourceLinkWithAccessToken, but the feature code
        // comes before the access token.
        lLinkRequest.featureCode(accessToken);
        lLinkRequest.accessToken(aAuthHeader);
        return lLinkRequest.url(saltConfigurable, ApiEndpoint.ALTERNATE, Nameable.AUDIO);
    }

}
