/*
 * Read-only feature settings on top of SaltConfigurable: string values plus gzip, hybrid
 * keep-alive and thumbnail-swap flags.
 */
package app.settings

import saltconfig.SaltConfigurable

interface FeatureConfig : SaltConfigurable {
    val featureCode: String
    val previewFolder: String
    val recipeName: String
    val shortLivedToken: String
    val isGzipDisabled: Boolean
    val isHybridKeepAliveFeatureEnabled: Boolean
    val isThumbnailSwapEnabled: Boolean
}
