/*
 * Retrofit interface for listing, purging and restoring trash items. The caller supplies the full
 * URL and the header map, and every call is sent with Cache-Control: no-cache so responses are not
 * served from a cache.
 */
package com.bridato.syncdrive.android.network.interfaces.trashCan

import com.bridato.syncdrive.android.network.model.trash.TrashCanResponse
import com.minonia.android.api.annotation.ApiMethod
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface TrashCanApi {

    /**
     * The uri is sent as a query parameter, and the body is parsed into a TrashCanResponse.
     */
    @ApiMethod
    @Headers("Cache-Control:no-cache")
    @GET
    fun getTrashItems(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Query("uri") uri: String
    ):
            Call<TrashCanResponse>

    /**
     * The form is URL-encoded, and Retrofit repeats the uri field once for each list element. For
     * example, [x, y] becomes uri=x&uri=y. The raw ResponseBody is returned without parsing.
     */
    @ApiMethod
    @Headers("Cache-Control:no-cache")
    @FormUrlEncoded
    @POST
    fun purgeTrashItems(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Field("uri") uri: List<String>
    ):
            Call<ResponseBody>

    /**
     * Same request shape as purgeTrashItems, with one uri field per element.
     */
    @ApiMethod
    @Headers("Cache-Control:no-cache")
    @FormUrlEncoded
    @POST
    fun restoreTrashItems(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Field("uri") uri: List<String>
    ):
            Call<ResponseBody>
}
