package app.shared.contracts

/**
 * interface is used to separate availability
 * and support checks
 */
interface Availability {
    /**
     * Whether the feature is turned on, checked apart from support.
     */
    fun isEnabled(): Boolean
    /**
     * Whether the device or build can offer the feature at all.
     */
    fun isSupported(): Boolean
}
