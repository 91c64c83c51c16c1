/*
 * Counts the resources of one type and subtype in a Share, with one sample Resource.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * count is a non-null Int, so a missing key reads as 0.
 */
data class ResourceSummaryGroup(
    @SerializedName("type")
    @Expose
    var type: String? = null,
    @SerializedName("subType")
    @Expose
    var subType: String? = null,
    @SerializedName("count")
    @Expose
    var count: Int = 0,
    @SerializedName("sample")
    @Expose
    var sample: Resource? = null)
