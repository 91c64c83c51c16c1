/*
 * Wraps the JSON shares array as Share items; null when absent.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SharesModel(
    @SerializedName("shares")
    @Expose
    var shares: List<Share>? = null)
