/*
 * Retrofit interface for the share service: creating and listing shares, listing a share's
 * members, and getting or refreshing share auth. Every method takes headers built by the caller
 * and returns an unexecuted Call, so nothing is sent until the caller runs execute or enqueue on
 * it.
 */
package app.share.network

import app.user.ModelMembers
import app.user.Share
import app.user.ShareAuth
import app.user.SharesModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ShareApi {
    /**
     * The body is a prebuilt RequestBody sent as-is, so no converter serializes it.
     */
    @POST("user/{userUid}/shares")
    fun createShare(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
        @Path("userUid") userUid: String
    ): Call<Share>

    /**
     * Form-encoded, so the token goes in the request body as the shareToken field.
     */
    @FormUrlEncoded
    @POST("auth/refresh")
    fun refreshAuth(@HeaderMap headers: Map<String, String>, @Field("shareToken") token: String): Call<ShareAuth>

    @GET("shares")
    fun listShares(@HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Call<SharesModel>

    @GET("shares/{shareUid}/members")
    fun getShareMembers(
        @Path("shareUid") shareUid: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): Call<ModelMembers>

    @FormUrlEncoded
    @POST("auth")
    fun authenticateShare(
        @HeaderMap headers: Map<String, String>,
        @Field("shareUid") shareUid: String
    ): Call<ShareAuth>
}
