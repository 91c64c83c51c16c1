package com.evdavio.smartshow.events;

import com.evdavio.smartshow.servlet.AssetResolver;

/**
 * Event that represents an exception encountered when attempting to retrieve assets.
 *
 */
public class AssetExceptionEvent {

    // The type of asset being retrieved
    public final String assetType;
    // The version
    public final String version;
    // The resource
    public final String resource;
    // The exception encountered
    public final AssetResolver.AssetResolutionException assetResolutionException;

    /**
     * Fields are assigned as given with no null checks, so any of them may be null for listeners.
     */
    public AssetExceptionEvent(String assetType, String version, String resource, AssetResolver.AssetResolutionException assetResolutionException) {
        this.assetType = assetType;
        this.version = version;
        this.resource = resource;
        this.assetResolutionException = assetResolutionException;
    }
}
