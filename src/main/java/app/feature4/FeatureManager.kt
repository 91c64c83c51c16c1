package app.feature4

/**
 * A manager that controls access to application or service capabilities.
 */
interface FeatureManager {


    /**
     * Queries whether the feature is supported.
     *
     * @param featureKey the feature to be queried.
     * @return `true` if supported, `false` otherwise.
     */
    fun isSupported (featureKey: FeatureIdentifier?): Boolean
}
