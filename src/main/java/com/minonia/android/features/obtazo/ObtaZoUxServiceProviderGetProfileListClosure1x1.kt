/*
 * Starts a profile fetch for the configured member IDs. The success and error callbacks are
 * wrapped in helper closures that also hold the provider. Anything thrown while starting the fetch
 * is logged and turned into error code 0.
 */
package com.minonia.android.features.obtazo

import kotlinx.coroutines.CoroutineScope
import userprofile.UserProfileData

/**
 * Asks the user profile service for the profile list with the configured access token.
 */
internal class ObtaZoUxServiceProviderGetProfileListClosure1x1(
    private val provider: ObtaZoUxServiceProvider,
    private val onProfileListError: (Long?) -> Unit,
    private val onProfileListReceived: (List<UserProfileData?>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        provider.log.debug(ObtaZoUxServiceProvider.logTag, "Calling get Profiles network api")
        try {
            provider.userProfileServiceProvider.fetchItemsByIds(
                provider.obtaZoConfiguration.members,
                ObtaZoUxServiceProviderGetProfileListClosure1x1x1(provider, onProfileListReceived),
                ObtaZoUxServiceProviderGetProfileListClosure1x1x2(provider, onProfileListError)
            )
        } catch (e: Throwable) {
            provider.log.error(ObtaZoUxServiceProvider.logTag, "Throwing exception from onUserProfileGetResult ", e)
            // Exceptions carry no service code, so this path reports 0 rather than null.
            onProfileListError.invoke(0)
        }
    }
}
