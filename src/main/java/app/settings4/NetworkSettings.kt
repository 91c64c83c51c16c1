package app.settings4

import com.google.gson.annotations.SerializedName

/**
 * Contains information about selected network type.
 */
data class NetworkSettings(

    // 0 - any network, 1 - wifi only
    @SerializedName("selectedNetworkType")
    private var selectedNetworkType: Int = 0
) {
    /**
     * true - any network is selected, false - wifi only.
     */
    fun isAnyNetwork() = selectedNetworkType == 0

    /**
     * Only 0 and 1 are written here. Any other value deserialized from the server reads as not any
     * network.
     */
    fun setAnyNetwork(anyNetwork: Boolean) {
        selectedNetworkType = if (anyNetwork) 0 else 1
    }

    /**
     * This prints the raw int, not the boolean.
     */
    override fun toString(): String {
        return "settings [selectedNetworkType = $selectedNetworkType]"
    }
}
