/*
 * Carries a status code and error text; a missing statusCode reads as 0.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("statusCode")
    @Expose
    val statusCode: Int = 0,

    @SerializedName("error")
    val error: String? = null
)
