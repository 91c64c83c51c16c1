/*
 * Carries a collection's type, name, cover item, source, client attributes and items under the
 * JSON keys given by the annotations. It has setters and no getters, so its values are read back
 * through Gson's field-based serialization.
 */
package cloud.ixvano

import com.google.gson.annotations.SerializedName
import app.collections.model.ClientAttribute2
import app.collections.model.CollectionItem

class CollectionDetails(
) {
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("coverItem")
    private var coverItem: String? = null

    @SerializedName("source")
    private var source: String? = null

    /**
     * Both lists start empty rather than null, so an unset list is written as an empty JSON array.
     */
    @SerializedName("clientAttributes")
    private var clientAttributes: List<ClientAttribute2> = emptyList()

    @SerializedName("collectionItems")
    private var collectionItems: List<CollectionItem> = emptyList()

    fun setClientAttributes(clientAttributes: List<ClientAttribute2>) {
        this.clientAttributes = clientAttributes
    }
    fun setCollectionItems(collectionItems: List<CollectionItem>) {
        this.collectionItems = collectionItems
    }

    fun setCoverItem(coverItem: String?) {
        this.coverItem = coverItem
    }

    fun setName(name: String?) {
        this.name = name
    }
    fun setSource(source: String?) {
        this.source = source
    }
    fun setType(type: String?) {
        this.type = type
    }
}
