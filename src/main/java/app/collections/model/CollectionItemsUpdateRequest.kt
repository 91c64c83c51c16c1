/*
 * Request body listing item ids to add, an optional position id to add them after, and item ids to
 * remove.
 */
package app.collections.model

import com.google.gson.annotations.SerializedName

data class CollectionItemsUpdateRequest(
    @SerializedName("addItems")
    private var addItems: List<String> = emptyList(),
    @SerializedName("addItemsAfterPositionId")
    private var addItemsAfterPositionId: String? = null,
    @SerializedName("removeItems")
    var removeItems: List<String> = emptyList(),
)
