/*
 * Declares the Retrofit endpoints of a per-user search service: one returns category results for a
 * query, the other term suggestions. Callers pass request headers as a map and the user id as a
 * path segment. Retrofit leaves out any query parameter whose value is null.
 */
package com.minonia.android.search.enhanced.api.retrofit

import com.minonia.android.search.enhanced.api.model.LanlaLinCategory
import com.minonia.android.search.enhanced.api.model.LanlaLinSuggestion
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

interface LanlaLinApi {

    /**
     * The returned Call sends nothing until it is executed or enqueued.
     */
    @GET("user/{userUid}/search")
    fun search(
        @HeaderMap headers: Map<String, String>,
        @Path("userUid") path: String,
        @Query("query") query: String?,
        @Query("categories") category: String?,
        @Query("dates") dates: String?,
        @Query("from") from: Int?,
        @Query("count") count: Int?,
        @Query("lang") lang: String?
    ): Call<Array<LanlaLinCategory>>

    @GET("user/{userUid}/suggest/global")
    fun getSuggestions(
        @HeaderMap headers: Map<String, String>,
        @Path("userUid") path: String,
        @Query("term") term: String?,
        @Query("filteredTerms") filteredTerms: String?,
        @Query("categories") categories: String?,
        @Query("count") count: Int?,
        @Query("fuzziness") fuzziness: String?,
        @Query("lang") lang: String?
    ): Call<Array<LanlaLinSuggestion>>

    companion object {
        // Holds a whole header line with name and value, the form @Headers takes, not a bare value
        // for the headers map.
        const val APPLICATION_VND_E_SEARCH_JSON = "Accept: application/json"
    }

}
