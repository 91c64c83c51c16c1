/*
 * Describes a feature identified by a code string that can be queried for its enabled state.
 */
package app.dv.repo

interface FeatureState {
    val featureCode: String
    fun isEnabled2(): Boolean
}
