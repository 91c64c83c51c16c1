package tagging

import app.tagging.ApiSettings
import app.settings4.SettingsApi

interface TaggingConfiguration : ApiSettings {

    val settings: SettingsApi

    val userUid: String

    /** The Authorization value of the token headers; the SPM enrollment calls send it. */
    val userToken: String get() = headers["Authorization"] ?: ""

    val accountName: String

    /**
     * Minimum seconds between opt-in checks in verifyOptIn.
     */
    val checkIntervalSeconds: Long

    fun isSncAbTestingEnabled(): Boolean

    fun isOptInPopupEnabled(): Boolean
}
