package app.feature

/**
 * The name of a feature switch, as the feature manager and the client configuration know it
 * (for example "batchFileCreateEnabled").
 */
data class FeatureKey(val key: String) {
    override fun toString(): String = key
}
