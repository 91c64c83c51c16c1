/*
 * Request body for editing a collection; Gson serializes its private fields, and only the name can
 * be set from outside, with the others staying at their null or empty defaults.
 */
package app.collections.model

import com.google.gson.annotations.SerializedName

class CollectionUpdateRequest {
    @SerializedName("coverItem")
    private var coverItem: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("source")
    private var source: String? = null

    @SerializedName("removeClientAttributes")
    private var removeClientAttributes: List<String> = emptyList()

    @SerializedName("upsertClientAttributes")
    private var upsertClientAttributes: List<ClientAttribute2> = emptyList()

    fun setName(name: String?) {
        this.name = name
    }
}
