/*
 * Declares the Retrofit endpoints for getting an OAuth token and searching tracks. Each returns a
 * Call that the caller must execute or enqueue.
 */
package remoteapi

import app.auth.OAuthToken
import music.model.TracksResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RemoteApiService {

    /**
     * The grant type is sent as a form-encoded body field, and the headers map supplies any
     * authorization headers.
     */
    @FormUrlEncoded
    @POST("/api/token")
    fun requestToken(
        @Field("grant_type") grantType: String,
        @HeaderMap headers: Map<String, String>
    ): Call<OAuthToken>

    /**
     * The path already fixes type=track, while the q value is URL-encoded. The extra query values
     * are marked as already encoded, so Retrofit passes them through unchanged.
     */
    @GET("search?type=track")
    fun searchTracks(
        @Query("q") query: String,
        @QueryMap(encoded = true) queryParams: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<TracksResponse>
}
