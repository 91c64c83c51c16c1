/*
 * Holds a share uid with its token and expiration date as Gson maps them; all fields are mutable
 * and null until set.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShareAuth(
    @SerializedName("shareUid")
    @Expose
    var shareUid: String? = null,

    @SerializedName("shareToken")
    @Expose
    var shareToken: String? = null,

    @SerializedName("expirationDate")
    @Expose
    var expirationDate: String? = null
)
