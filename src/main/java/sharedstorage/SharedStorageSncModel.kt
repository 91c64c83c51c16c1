/*
 * A Gson-mapped holder for three nullable URL strings, each bound to the JSON key that matches its
 * name.
 */
package sharedstorage

import com.google.gson.annotations.SerializedName

data class SharedStorageSncModel(
    @SerializedName("dashboardUrl")
    val dashboardUrl: String? = "",
    @SerializedName("pwaUrl")
    val pwaUrl: String? = "",
    @SerializedName("eligibilityUrl")
    val eligibilityUrl: String? = ""
)
