/*
 * Wraps the JSON members array as ModelMember items; null when absent.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ModelMembers(
    @SerializedName("members")
    @Expose
    var members: List<ModelMember>? = null
)
