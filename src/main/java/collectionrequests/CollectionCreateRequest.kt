package collectionrequests

import cloud.ixvano.CollectionDetails
import com.google.gson.annotations.SerializedName

/**
 * One collection to create in a bulk request; the request id links the server's answer for it back
 * to the caller's item.
 */
class CollectionCreateRequest {

    @SerializedName("requestId")
    private var requestId: String? = null

    @SerializedName("details")
    private var details: CollectionDetails? = null

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    fun setDetails(details: CollectionDetails?) {
        this.details = details
    }
}
