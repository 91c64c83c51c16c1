package app.settings4

import com.google.gson.annotations.SerializedName

/**
 * Contains boolean value of the last selected state as 'selected' property by user.
 */
data class SyncToggle(
    @SerializedName("enabled")
    val enabled: Boolean = true,

    @SerializedName("selected")
    var selected: Boolean = true
) {

    /**
     * The "DataClass" prefix stays even though the type is SyncToggle.
     */
    override fun toString(): String {
        return "DataClass{enabled=$enabled, selected=$selected}"
    }
}
