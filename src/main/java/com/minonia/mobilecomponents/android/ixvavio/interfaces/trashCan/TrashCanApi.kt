/*
 * Declares Retrofit calls for listing, purging and restoring trash items. Each takes a full
 * endpoint URL through @Url and extra request headers through a map, and every call sends
 * Cache-Control: no-cache. Listing passes one uri as a query parameter and parses a
 * TrashCanResponse, while purge and restore post a form and return the raw body.
 */
package com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan

import app.annotation.RuntimeRetained
import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse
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

    @Headers("Cache-Control:no-cache")
    @GET
    @RuntimeRetained
    fun getTrashItems(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @Query("uri") uri: String
    ): Call<TrashCanResponse>

    /**
     * Each list entry becomes its own uri form field, so two uris send uri=a&uri=b.
     */
    @Headers("Cache-Control:no-cache")
    @FormUrlEncoded
    @POST
    @RuntimeRetained
    fun purgeTrashItems(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @Field("uri") uris: List<String>
    ): Call<ResponseBody>

    /**
     * Same form shape as purge: one uri field per entry.
     */
    @Headers("Cache-Control:no-cache")
    @FormUrlEncoded
    @POST
    @RuntimeRetained
    fun restoreTrashItems(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @Field("uri") uris: List<String>
    ): Call<ResponseBody>
}
