package com.minonia.salt;

import com.minonia.salt.configuration.modules.ApiEndpoint;
import com.minonia.salt.util.QueryParameters;

import app.recipes.ImageConfig;
import saltconfig.SaltConfigurable;
import saltsource.SaltSourceAdapter;
import format.Nameable;

/**
 * Request that collects the query parameters of a link and builds its URL.
 */
public final class LinkRequest {

    // object to build link URL
    private final LinkBuilder linkBuilder;

    /**
     * Every request wraps its source in a SaltSourceAdapter, so the parameter setters below write
     * into the adapter's map.
     */
    private final LinkSource source;

    /**
     * Null when built through the two-argument constructor; size() then adds nothing.
     */
    private ImageConfig option;

    /**
     * Constructor for initializing the object for base link.
     *
     * @param linkBuilder link builder instance
     * @param source the source of the link.
     */
    LinkRequest(LinkBuilder linkBuilder, final LinkSource source) {
        this.linkBuilder = linkBuilder;
        this.source = new SaltSourceAdapter(source);
    }

    /**
     * Constructor for initializing the object for base link and image options.
     *
     * @param linkBuilder link builder instance
     * @param source the source of the link.
     * @param option image options; size parameters are only added when set
     */
    LinkRequest(LinkBuilder linkBuilder, final LinkSource source, ImageConfig option) {
        this.linkBuilder = linkBuilder;
        this.source = new SaltSourceAdapter(source);
        this.option = option;
    }

    /**
     * Set the accessToken field.
     *
     * @param accessToken the accessToken you want to add to link.
     *
     * @return LinkRequest
     */
    public LinkRequest accessToken(final String accessToken) {
        // Empty or null tokens are skipped, so an earlier token stays in place.
        QueryParameters.addAccessToken(this.source.getParameters(), accessToken);
        return this;
    }

    /**
     * Set the croppedImage parameter to link.
     *
     * @param subx1 subx1 param
     * @param subx2 subx2 param
     * @param suby1 suby1 param
     * @param suby2 suby2 param
     *
     * @return LinkRequest
     */
    public LinkRequest croppedImage(final String subx1, final String subx2, final String suby1, final String suby2) {
        QueryParameters.addCroppedImage(this.source.getParameters(), subx1, subx2, suby1, suby2);
        return this;
    }

    /**
     * Set the FEATURE_CODE field.
     *
     * @param featureCode the feature code
     * @return LinkRequest
     */
    public LinkRequest featureCode(final String featureCode) {
        QueryParameters.addFeatureCode(this.source.getParameters(), featureCode);
        return this;
    }

    /**
     * Set the ignorePivot field.
     *
     * @param ignorePivot the ignorePivot param
     *
     * @return LinkRequest
     */
    public LinkRequest ignorePivot(final Boolean ignorePivot) {
        QueryParameters.addIgnorePivot(this.source.getParameters(), ignorePivot);
        return this;
    }

    /**
     * Set the size filed.
     *
     * @param width the width of the asset you want to request.
     * @param height the height of the asset you want to request.
     *
     * @return LinkRequest
     */
    public LinkRequest size(final Integer width, final Integer height) {
        // Size is honoured only for preview or thumbnail requests that were given an image
        // configuration, even if that configuration is not otherwise read.
        if (option != null) {
            QueryParameters.addSize(this.source.getParameters(), width, height);
        }
        return this;
    }

    /**
     * Build an URL with the given parameters.
     *
     * @param configuration The configuration to use for the url.
     * @param api {@link ApiEndpoint} Enum value to differentiate between
     * /alternate and /thumbnail API.
     * @param name property of {@link Nameable}.
     *
     * @return Link to resource.
     */
    public String url(final SaltConfigurable configuration, final ApiEndpoint api, final Nameable name) {
        // Returns null, not a partial URL, when the source, configuration, base URL or content
        // token is missing.
        return this.linkBuilder.buildUrl(this.source, configuration, api, name);
    }
}
