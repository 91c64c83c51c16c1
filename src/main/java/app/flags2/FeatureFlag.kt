/*
 * The one check that any feature switch implements to report whether it is on.
 */
package app.flags2

interface FeatureFlag {
    fun isEnabled(): Boolean
}
