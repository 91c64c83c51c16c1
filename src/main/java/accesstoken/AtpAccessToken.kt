/*
 * Holds an access-token response whose JSON keys are bound by Gson annotations, including the
 * dotted key for the location URI. The computed token getters turn a missing string into an empty
 * one.
 */
package accesstoken

import com.google.gson.annotations.SerializedName

data class AtpAccessToken(
    @SerializedName("lcid") var lcid: String?,
    @SerializedName("scope") var scope: String?,
    @SerializedName("location.uri") var locationUri: String?,
    @SerializedName("accountType") var accountType: String?,
    @SerializedName("tenant_id") var tenant_id: String?,
    @SerializedName("expires_in") var expires_in: String?,
    @SerializedName("token_type") var token_type: String?,
    @SerializedName("refresh_token") var refresh_token: String?,
    @SerializedName("access_token") var access_token: String?
) {
    val accessToken: String get() = access_token.orEmpty()

    /**
     * Unlike the token getters, this passes null through unchanged.
     */
    val expiresIn: String? get() = expires_in

    val refreshToken: String get() = refresh_token.orEmpty()
}
