/*
 * Runs as a coroutine block for UserProfileServiceManager. It delivers a captured, non-null
 * profile list to the success callback after switching to the manager's main context.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import userprofile.UserProfileData

/**
 * Delivers a fetched profile list to the callback on the manager's dispatcher context.
 */
internal class UserProfileServiceManagerLaunchOnUserProfileListGetResultOnSuccessClosure(
    private val manager: UserProfileServiceManager,
    private val onGetUserProfileListSuccess: (List<UserProfileData>) -> Unit,
    private val profileList: List<UserProfileData>
) : suspend (CoroutineScope) -> Unit {

    /**
     * withContext suspends until the callback finishes, so the launching coroutine completes only
     * after delivery. The scope parameter is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(context = manager.contextPool.mainContext()) {
            onGetUserProfileListSuccess(profileList)
        }
    }
}
