/*
 * Gson-mapped rel and href pair; Resource and Share each hold a list of these.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("rel")
    @Expose
    val rel: String? = null,

    @SerializedName("href")
    @Expose
    val href: String? = null
)
