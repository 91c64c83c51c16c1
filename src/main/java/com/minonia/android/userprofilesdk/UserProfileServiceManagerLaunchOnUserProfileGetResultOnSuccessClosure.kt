/*
 * Runs as a coroutine block for UserProfileServiceManager. When invoked, it switches to the main
 * context from the manager's contextPool and then calls the success callback with the profile
 * captured at construction.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import userprofile.UserProfileData

/**
 * Delivers a fetched profile to the callback on the manager's dispatcher context.
 */
internal class UserProfileServiceManagerLaunchOnUserProfileGetResultOnSuccessClosure(
    private val manager: UserProfileServiceManager,
    private val onUserProfileGetResultOnSuccess: (UserProfileData) -> Unit,
    private val profileResponse: UserProfileData
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused, and withContext suspends the caller until the callback
     * returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(context = manager.contextPool.mainContext()) {
            onUserProfileGetResultOnSuccess(profileResponse)
        }
    }
}
