/*
 * Answers the puzzle flag by calling the provider's get() and reading isPuzzleEnabled on every
 * access, so nothing is cached here.
 */
package app.analytics.puzzle

import app.config4.FeatureManager
import javax.inject.Provider

class PuzzleFeatureCheckImpl(
    private val featureManagerProvider: Provider<FeatureManager>
) : PuzzleFeatureCheck {
    override val isEnabled: Boolean
        get() = featureManagerProvider.get().isPuzzleEnabled

}
