/*
 * Implements SharedStorageAuthorization by passing user id and short-lived token lookups to
 * AuthSession and header building to RequestHeaderBuilder.
 */
package com.minonia.android.features.sharedstorage

import app.auth6.AuthSession
import app.network.headers2.RequestHeaderBuilder

class SharedStorageAuthorizationImpl(private val authenticationManager: AuthSession,
                                     private val requestHeaderBuilder: RequestHeaderBuilder) :
        SharedStorageAuthorization {

    override fun getUserUid(): String? {
        return authenticationManager.getUserUid()
    }

    /**
     * Runs synchronously on the caller's thread: on success the completion gets the name of the
     * reauthenticate result, and if anything in the try block throws it gets null together with
     * that Throwable.
     */
    override fun requestAccessToken(completion: (String?, Throwable?) -> Unit) {
        try {
            val result = authenticationManager.reauthenticate(true, true)
            completion(result.getName(), null)
        }
        catch(t: Throwable) {
            completion(null, t)
        }
    }

    override fun getRequestHeaders(): Map<String, String> {
        return requestHeaderBuilder.buildTokenHeaders()
    }

    override fun getAccessToken(): String? {
        return authenticationManager.getShortLivedToken()
    }

}
