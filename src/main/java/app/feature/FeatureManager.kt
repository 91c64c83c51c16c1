package app.feature

/**
 * Answers whether a feature switch is on; the app's feature manager (app.config4.FeatureManager)
 * gives the answer from its flag store and client configuration.
 */
interface FeatureManager {
    fun isEnabled(featureKey: FeatureKey): Boolean
}
