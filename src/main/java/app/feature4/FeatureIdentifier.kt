package app.feature4

/**
 * A domain independent representation of any explicitly controlled application or service property.
 *
 */
data class FeatureIdentifier (val identifier: String)
