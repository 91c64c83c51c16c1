/*
 * Declares the user id, token and request-header access that the shared storage code needs.
 */
package com.minonia.android.features.sharedstorage

interface SharedStorageAuthorization {
    fun getUserUid(): String?

    fun requestAccessToken(completion: (String?, Throwable?) -> Unit)

    fun getRequestHeaders(): Map<String, String>

    fun getAccessToken(): String?
}
