/*
 * Describes one shared item as Gson maps it, with its Link list, type and subtype, content
 * metadata, and lastModifiedDate kept as raw text rather than a parsed date.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * size is a Long, so byte counts above Int.MAX_VALUE (2147483647) still fit; every field stays
 * null when its key is missing.
 */
data class Resource(
    @SerializedName("links")
    @Expose
    val links: List<Link>? = null,

    @SerializedName("uid")
    @Expose
    val uid: String? = null,

    @SerializedName("name")
    @Expose
    val name: String? = null,

    @SerializedName("type")
    @Expose
    val type: String? = null,

    @SerializedName("subType")
    @Expose
    val subType: String? = null,

    @SerializedName("mimeType")
    @Expose
    val mimeType: String? = null,

    @SerializedName("resourceId")
    @Expose
    val resourceId: String? = null,

    @SerializedName("location")
    @Expose
    val location: String? = null,

    @SerializedName("contentToken")
    @Expose
    val contentToken: String? = null,

    @SerializedName("checksum")
    @Expose
    val checksum: String? = null,

    @SerializedName("size")
    @Expose
    val size: Long? = null,

    @SerializedName("lastModifiedDate")
    @Expose
    val lastModifiedDate: String? = null
)
