package app.settings4

import com.google.gson.annotations.SerializedName

/**
 * Represents server side root model of user preferences - contains toggles for data classes and settings.
 */
data class UserPreferences(
    @SerializedName("dataClasses")
    val dataClasses: DataClassSettings = DataClassSettings(),
    @SerializedName("settings")
    val settings: NetworkSettings = NetworkSettings()) {

    /**
     * The defaults let a new instance stand for all toggles on and any network allowed.
     */
    override fun toString(): String {
        return "UserPreferences [dataClasses = $dataClasses, settings = $settings]"
    }
}
