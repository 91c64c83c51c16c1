/*
 * Retrofit declaration of the per-user collections endpoints for listing, fetching, deleting,
 * replacing, bulk patching and patching items. Every method takes a header map, whose entries are
 * sent as request headers, and a user uid that is substituted into the path. Nothing is sent until
 * the returned Call is executed or enqueued. The paths are relative, so they resolve against the
 * base URL of the Retrofit instance that creates this interface.
 */
package app.collections.api

import app.collections.model.Collection2
import app.collections.model.CollectionCreateBulkResponse
import app.collections.model.CollectionItemsUpdateRequest
import app.collections.model.CollectionUpdateRequest
import app.collections.model.CollectionsResponse
import collectionrequests.CollectionCreateRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CollectionsApi {

    /**
     * Retrofit drops query parameters left null, so getCollections(headers, "u1", count = 20)
     * requests user/u1/collections?count=20.
     */
    @GET("user/{userUid}/collections")
    fun getCollections(
        @HeaderMap map: Map<String, String>,
        @Path("userUid") userUid: String,
        @Query("type") type: String? = null,
        @Query("source") source: String? = null,
        @Query("start") start: Int? = null,
        @Query("count") count: Int? = null,
        @Query("sort") sort: String? = null
    ): Call<CollectionsResponse>

    /**
     * As in the list call, start and count are added to the query only when they are non-null.
     */
    @GET("user/{userUid}/collections/{collectionId}")
    fun getCollection(
        @HeaderMap map: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("collectionId") collectionId: String,
        @Query("start") start: Int? = null,
        @Query("count") count: Int? = null
    ): Call<Collection2>

    /**
     * Void response: only the status matters and no body is converted.
     */
    @DELETE("user/{userUid}/collections/{collectionId}")
    fun deleteCollection(
        @HeaderMap map: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("collectionId") collectionId: String
    ): Call<Void>

    /**
     * PUT sends the whole CollectionUpdateRequest as the body, and the reply is parsed as a
     * Collection2.
     */
    @PUT("user/{userUid}/collections/{collectionId}")
    fun updateCollection(
        @HeaderMap map: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("collectionId") collectionId: String,
        @Body updateRequest: CollectionUpdateRequest
    ): Call<Collection2>

    /**
     * Bulk call: the entire list goes out as a single request body.
     */
    @PATCH("user/{userUid}/collections")
    fun updateCollections(
        @HeaderMap map: Map<String, String>,
        @Path("userUid") userUid: String,
        @Body updateRequest: List<CollectionCreateRequest>
    ): Call<CollectionCreateBulkResponse>

    /**
     * Only this collection's items are patched, and the reply is parsed as the updated
     * Collection2.
     */
    @PATCH("user/{userUid}/collections/{collectionId}/items")
    fun updateCollectionItems(
        @HeaderMap map: Map<String, String>,
        @Path("userUid") userUid: String,
        @Path("collectionId") collectionId: String,
        @Body itemsUpdateRequest: CollectionItemsUpdateRequest
    ): Call<Collection2>
}
