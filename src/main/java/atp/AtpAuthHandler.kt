/*
 * Turns a token endpoint response into either stored token fields or an error callback.
 * handleAccessTokenResponse checks the Retrofit response. When it carries a usable token, it
 * writes the token's parts into the given FeatureView and then calls onComplete on the shared
 * FeatureCallback. Every other path goes through notifyAuthFailed, which ends in onError.
 */
package atp

import com.minonia.android.network.NetworkManager
import com.minonia.mobilecomponents.android.authentication.atpapi.exception.AtpException

import accesstoken.AtpAccessToken
import java.net.HttpURLConnection

import retrofit2.Response

class AtpAuthHandler constructor(private val log: com.minonia.android.util.Logger,
                                 private val textUtils: text.TextUtils2,
                                 private val atpCallback: app.feature.FeatureCallback,
                                 private val networkManager: NetworkManager) {

    /**
     * Builds the exception passed to onError. The error body is converted to AtpError using the
     * view's retry count, and its errors list is paired with the HTTP code; that list is null when
     * conversion yields nothing.
     */
    private fun notifyAuthFailed(errorBody: okhttp3.ResponseBody?, code: Int, atpConfigurable: app.feature.FeatureView) {
        val error = networkManager.convertErrorBody(atpConfigurable.getRetryCount(), errorBody, errors.AtpError::class.java)
        val exception = AtpException(code, error?.errors)
        log.e("a", "notifyAuthFailed() ", exception)
        atpCallback.onError(exception)
    }

    fun handleAccessTokenResponse(accessTokenResponse: Response<AtpAccessToken?>, atpConfigurable: app.feature.FeatureView) {
        val isSuccessful = accessTokenResponse.isSuccessful
        val responseCode = accessTokenResponse.code()
        val errorBody = accessTokenResponse.errorBody()
        if (isSuccessful) {
            val atpAccessToken = accessTokenResponse.body()
            // A successful response still fails when the body, lcid or access token is missing.
            // Retrofit gives no error body on success, so notifyAuthFailed then receives null
            // together with a 2xx code.
            if (atpAccessToken != null) {
                val lcid: String = atpAccessToken.lcid.orEmpty()
                if (!textUtils.isEmpty(lcid) && !textUtils.isEmpty(atpAccessToken.accessToken)) {
                    atpConfigurable.setFeatureName(atpAccessToken.accessToken)
                    atpConfigurable.setDescription(atpAccessToken.expiresIn)
                    atpConfigurable.showMessage(lcid)
                    if (!atpAccessToken.locationUri.isNullOrEmpty()) {
                        atpConfigurable.setTitle(atpAccessToken.locationUri)
                    }
                    atpConfigurable.showError(atpAccessToken.refreshToken)
                    atpCallback.onComplete()
                } else {
                    atpConfigurable.hideLoading()
                    notifyAuthFailed(errorBody, responseCode, atpConfigurable)
                }
            } else {
                log.e("a", "doAuth: failure, accessToken Body is null")
                atpConfigurable.hideLoading()
                notifyAuthFailed(errorBody, responseCode, atpConfigurable)
            }
        } else {
            // A 401 still counts as complete when the view already holds a title, which this
            // method sets from locationUri on an earlier success.
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED && !textUtils.isEmpty(atpConfigurable.getTitle())) {
                atpCallback.onComplete()
            } else {
                // Codes 500 to 505 report the failure without calling hideLoading, unlike the
                // other failure paths.
                if (responseCode in 500..505) {
                    notifyAuthFailed(errorBody, responseCode, atpConfigurable)
                } else {
                    log.e("a", "doAuth: failure, response is unsuccessful")
                    atpConfigurable.hideLoading()
                    notifyAuthFailed(errorBody, responseCode, atpConfigurable)
                }
            }
        }
    }


}
