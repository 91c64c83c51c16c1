/*
 * Retrofit declaration of a form-encoded POST to a URL given per call, sending client_id,
 * grant_type and refresh_token fields plus caller headers, with the body read as AtpAccessToken.
 */
package net.brimeza

import accesstoken.AtpAccessToken
import app.annotation.GsonAnnotation
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface TokenRefreshApi {
    /**
     * Retrofit leaves out a null refresh_token field, while a null url or header map fails when
     * the request is built.
     */
    @FormUrlEncoded
    @POST
    @GsonAnnotation
    fun refreshToken(
        @Url url: String?,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshtoken: String?,
        @HeaderMap headers: MutableMap<String?, String?>?
    ): Call<AtpAccessToken?>?
}
