/*
 * Supplies the SDK's access-token source by returning the short-lived token currently held in
 * authentication storage, read again on every call.
 */
package com.minonia.android.features.obtazo

import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import sdk.AccessTokenSource

internal class AccessTokenProvider constructor(apiConfigManager: ApiConfigManager,
                                               private val authenticationStorage: AuthenticationStorage) : AccessTokenSource {
    override fun getAccessToken(): String {
        return authenticationStorage.shortLivedToken
    }

}
