/*
 * Holds the values a thumbnail loader needs as a FeatureConfig. recipeName and baseUrl are var so
 * the cached instance can be updated in place.
 */
package com.minonia.android.thumbnails

import app.settings.FeatureConfig
import java.io.Serializable

public data class ThumbnailConfiguration(
    override val featureCode: String,
    override val isGzipDisabled: Boolean,
    override val isHybridKeepAliveFeatureEnabled: Boolean,
    override val isThumbnailSwapEnabled: Boolean,
    override var recipeName: String,
    override val shortLivedToken: String,
    override val accept: String,
    override val applicationIdentifier: String,
    override var baseUrl: String,
    override val clientIdentifier: String,
    override val clientPlatform: String,
    override val userAgent: String,
    val folder: String
) : FeatureConfig, Serializable {

    /**
     * Exposes the folder constructor value under the interface's name.
     */
    override val previewFolder: String get() = folder
}
