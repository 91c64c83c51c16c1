/*
 * Gson-mapped data for one shared item, with each property bound to the JSON key of the same name
 * and marked with Expose. Only location and subType may be null, and because every property is
 * private, the values are reached through serialization, equals, hashCode and toString.
 */
package app.share

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.minonia.android.quaroza.ShareItemType

data class ShareableFolderItem(
    @SerializedName("location")
    @Expose
    private val location: String?,

    @SerializedName("size")
    @Expose
    private val size: Long,

    @SerializedName("mimeType")
    @Expose
    private val mimeType: String,

    @SerializedName("contentToken")
    @Expose
    private val contentToken: String,

    @SerializedName("name")
    @Expose
    private val name: String,

    @SerializedName("type")
    @Expose
    private val type: ShareItemType,

    @SerializedName("subType")
    @Expose
    private val subType: String?
)
