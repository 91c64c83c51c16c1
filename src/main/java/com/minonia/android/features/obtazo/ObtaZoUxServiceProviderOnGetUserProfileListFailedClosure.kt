package com.minonia.android.features.obtazo

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the profile list error code to the error callback.
 */
internal class ObtaZoUxServiceProviderOnGetUserProfileListFailedClosure(
    private val onProfileListError: (Long?) -> Unit,
    private val error: Long?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Passes the error through unchanged, so a null code from the service reaches the callback as
     * null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onProfileListError.invoke(error)
    }
}
