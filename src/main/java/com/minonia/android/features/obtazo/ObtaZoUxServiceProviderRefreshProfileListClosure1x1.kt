/*
 * Requests a fresh profile list from the service and routes the outcome: error codes pass straight
 * to the error callback. Any throwable raised while starting the request is logged and reported as
 * code 0.
 */
package com.minonia.android.features.obtazo

import kotlinx.coroutines.CoroutineScope
import userprofile.UserProfileData

/**
 * Asks the user profile service to refresh the profile list.
 */
internal class ObtaZoUxServiceProviderRefreshProfileListClosure1x1(
    private val provider: ObtaZoUxServiceProvider,
    private val onProfileListError: (Long?) -> Unit,
    private val onRefreshListReceived: (List<UserProfileData?>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // orEmpty means the refresh callback never gets a null list itself, though entries
            // inside it may still be null.
            provider.userProfileServiceProvider.fetchItems({ list ->
                onRefreshListReceived.invoke(list.orEmpty())
            }, { errorCode ->
                onProfileListError.invoke(errorCode)
            })
        } catch (e: Throwable) {
            provider.log.error(ObtaZoUxServiceProvider.logTag, "Throwing exception from refreshProfileList ", e)
            onProfileListError.invoke(0)
        }
    }
}
