/*
 * Reads the keystoreExceptionHandling flag from the store on every call, and gets the store from
 * its provider each time.
 */
package feature.keystore

import app.featureflags.FeatureFlagStore
import javax.inject.Provider

class KeystoreFeatureFlag(private val featureFlagProvider: Provider<FeatureFlagStore>) {

    fun isEnabled(): Boolean {
        return featureFlagProvider.get().getFlag("keystoreExceptionHandling")
    }
}
