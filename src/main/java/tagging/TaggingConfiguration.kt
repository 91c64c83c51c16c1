package tagging

import app.tagging.ApiSettings
import app.settings4.SettingsApi

interface TaggingConfiguration : ApiSettings {

    val settings: SettingsApi

    val userUid: String

    val accountName: String

    /**
     * Minimum seconds between opt-in checks in verifyOptIn.
     */
    val checkIntervalSeconds: Long

    fun isSncAbTestingEnabled(): Boolean

    fun isOptInPopupEnabled(): Boolean
}
