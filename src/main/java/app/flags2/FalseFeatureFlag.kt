/*
 * A feature flag that reports disabled on every call.
 */
package app.flags2

class FalseFeatureFlag : FeatureFlag {
    override fun isEnabled(): Boolean = false
}
