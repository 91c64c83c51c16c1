/*
 * Wraps a feature manager provider as a FeatureManagerAware implementation.
 */
package app.features

import app.config4.FeatureManager
import javax.inject.Provider

class FeatureManagerHolder(
    private val featureManagerProvider: Provider<FeatureManager>
) : FeatureManagerAware {
}
