/*
 * Request body naming a visibility, an expiresIn value and the ShareableFolderItem list to share;
 * Gson writes them under those keys.
 */
package app.user

import app.share.ShareableFolderItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so callers must supply all three non-null values.
 */
data class ShareRequestModel(
    @SerializedName("visibility")
    @Expose
    val visibility: String,
    @SerializedName("expiresIn")
    @Expose
    val expiresIn: Int,
    @SerializedName("resources")
    @Expose
    val resources: List<ShareableFolderItem>
)
