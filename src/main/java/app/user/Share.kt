/*
 * Maps one share as Gson reads it: owner and sharer as User2, its Resource list alongside total
 * counts, per-type ResourceSummaryGroup entries, and creation and modification times kept as
 * strings. SharesModel wraps a list of these.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * totalResourceCount and totalMemberCount are separate fields, so they need not match
 * resources.size; each is null when its key is absent.
 */
data class Share(
    @SerializedName("links")
    @Expose
    val links: List<Link>? = null,

    @SerializedName("uid")
    @Expose
    val uid: String? = null,

    @SerializedName("name")
    @Expose
    val name: String? = null,

    @SerializedName("owner")
    @Expose
    val owner: User2? = null,

    @SerializedName("sharer")
    @Expose
    val sharer: User2? = null,

    @SerializedName("resources")
    @Expose
    val resources: List<Resource>? = null,

    @SerializedName("totalResourceCount")
    @Expose
    val totalResourceCount: Int? = null,

    @SerializedName("totalMemberCount")
    @Expose
    val totalMemberCount: Int? = null,

    @SerializedName("expiresIn")
    @Expose
    val expiresIn: Int? = null,

    @SerializedName("creationDate")
    @Expose
    val creationDate: String? = null,

    @SerializedName("lastModifiedDate")
    @Expose
    val lastModifiedDate: String? = null,

    @SerializedName("inboundLastModifiedDate")
    @Expose
    val inboundLastModifiedDate: String? = null,

    @SerializedName("visibility")
    @Expose
    val visibility: String? = null,

    @SerializedName("resourceSummaryGroups")
    @Expose
    val resourceSummaryGroups: List<ResourceSummaryGroup>? = null
)
