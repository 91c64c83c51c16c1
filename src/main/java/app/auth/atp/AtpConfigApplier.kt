/*
 * Hands a feature view to the token refresher so that the refresher can refresh its token.
 */
package app.auth.atp

import app.feature.FeatureView
import atp.AtpTokenRefresher

class AtpConfigApplier(private val atpAuthManager: AtpTokenRefresher) {
    fun configure(atpConfigurable: FeatureView) {
        atpAuthManager.refreshToken(atpConfigurable)
    }
}
