package sdk

/**
 * Gives how many members or items the family share feature allows.
 */
interface FeatureLimitSource {
    fun getFeatureLimit(): Int
}
