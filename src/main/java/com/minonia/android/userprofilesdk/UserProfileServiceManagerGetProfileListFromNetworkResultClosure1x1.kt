/*
 * Suspend block that requests the profiles for the whole list of member ids in one call through
 * the manager's network layer and returns that call's Retrofit response, or null when the call
 * gives none.
 */
package com.minonia.android.userprofilesdk

import com.minonia.android.userprofilesdk.models.UserProfileResponseDataModel
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class UserProfileServiceManagerGetProfileListFromNetworkResultClosure1x1(
    private val manager: UserProfileServiceManager,
    private val memberLcids: List<String>,
) : suspend (CoroutineScope) -> Response<List<UserProfileResponseDataModel>>? {

    override suspend fun invoke(scope: CoroutineScope): Response<List<UserProfileResponseDataModel>>? {
        return manager.userProfileNetworkManager.getProfiles(memberLcids)
    }
}
