package app.config6

/**
 * The version of an asset's layout (major.minor.patch); a versioned asset's qualified id carries it.
 */
data class LayoutSettings(val major: Int, val minor: Int, val patch: Int)
