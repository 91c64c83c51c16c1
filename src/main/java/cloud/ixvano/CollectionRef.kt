/*
 * Pairs a key with a CollectionDetails for Gson under the JSON names "key" and "collection"; both
 * start null until set.
 */
package cloud.ixvano

import com.google.gson.annotations.SerializedName

class CollectionRef(

                    ) {
    @SerializedName("key")
    private var key: String? = null
    @SerializedName("collection")
    private var collection: CollectionDetails? = null

    fun setKey(key: String?) {
        this.key = key
    }

    fun setCollection(collection: CollectionDetails?) {
        this.collection = collection
    }
}
