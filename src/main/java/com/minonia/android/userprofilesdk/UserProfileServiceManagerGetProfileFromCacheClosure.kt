/*
 * Looks up one user's profile in the local cache and, on a hit, logs it and launches a separate
 * coroutine that hands it to the success callback. On a miss it falls back to the manager's
 * network fetch and passes along both callbacks, so the caller hears back through one of them
 * either way.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userprofile.UserProfileData

internal class UserProfileServiceManagerGetProfileFromCacheClosure(
    private val manager: UserProfileServiceManager,
    private val onUserProfileGetResultOnSuccess: (UserProfileData) -> Unit,
    private val userLcid: String,
    private val onUserProfileGetResultOnFailure: (Long) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the cache read on the I/O context finishes, so the branch
        // below always sees the finished lookup.
        val cachedResult = withContext(manager.contextPool.ioContext()) { manager.userProfileCache.getUserProfile(userLcid) }
        cachedResult?.let {
            manager.logger.d("UserProfileLogTag", "Get Profile Success from cache${cachedResult.getProfileFirstName()}")
            GlobalScope.launch(
                block = UserProfileServiceManagerLaunchOnUserProfileGetResultOnSuccessClosure(
                    manager,
                    onUserProfileGetResultOnSuccess,
                    cachedResult,
                ),
            )
        } ?: run {
            // Nothing cached for this user, so ask the network instead
            manager.logger.d("UserProfileLogTag", "Profile does not exist in db")
            manager.getProfileFromNetwork(userLcid, onUserProfileGetResultOnSuccess, onUserProfileGetResultOnFailure)
        }
    }
}
