/*
 * Suspend block that fetches one user's profile by its id through the manager's network layer and
 * returns that call's Retrofit response, or null when the call gives none.
 */
package com.minonia.android.userprofilesdk

import com.minonia.android.userprofilesdk.models.UserProfileResponseDataModel
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class UserProfileServiceManagerGetProfileFromNetworkResultClosure1x1(
    private val manager: UserProfileServiceManager,
    private val userLcid: String,
) : suspend (CoroutineScope) -> Response<UserProfileResponseDataModel>? {

    override suspend fun invoke(scope: CoroutineScope): Response<UserProfileResponseDataModel>? {
        return manager.userProfileNetworkManager.getProfile(userLcid)
    }
}
