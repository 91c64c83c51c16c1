/*
 * Decides whether a member list's profiles can be served from the cache. It reads every cached
 * profile on the I/O context. If the read gives null or an empty list, or the manager reports
 * members missing, the whole id list goes to the network fetch together with both callbacks.
 * Otherwise a separate coroutine passes the non-null cached profiles to the success callback.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userprofile.UserProfileData

internal class UserProfileServiceManagerGetProfileListFromCacheClosure(
    private val manager: UserProfileServiceManager,
    private val memberLcids: List<String>,
    private val onGetUserProfileListSuccess: (List<UserProfileData>) -> Unit,
    private val onGetUserProfileListFailed: (Long) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val cachedResult: List<UserProfileData?>? =
            withContext(manager.contextPool.ioContext()) { manager.userProfileCache.getAllUserProfiles() }
        // Any member missing from the cache means the whole list is fetched again
        if (cachedResult == null || cachedResult.isEmpty() || manager.hasMissingMembers(
                memberLcids,
                cachedResult
            )
        ) {
            manager.logger.d(
                "UserProfileLogTag",
                "Profiles does not exist in cache so making Get Profiles call"
            )
            manager.getProfileListFromNetwork(
                memberLcids,
                onGetUserProfileListSuccess,
                onGetUserProfileListFailed
            )
        } else {
            manager.logger.d("UserProfileLogTag", "Get Profiles Success from cache$cachedResult")
            // Null entries are dropped before delivery, so a cache read of [A, null, B] reaches
            // the callback as [A, B]. Profiles are not narrowed to memberLcids here.
            GlobalScope.launch(
                block = UserProfileServiceManagerLaunchOnUserProfileListGetResultOnSuccessClosure(
                    manager,
                    onGetUserProfileListSuccess,
                    cachedResult.filterNotNull(),
                ),
            )
        }
    }
}
