/*
 * Passes a captured Long error code to the list-failure callback, running in the launching
 * coroutine's context with no switch.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope

internal class UserProfileServiceManagerLaunchOnUserProfileListGetResultOnFailureClosure1x1(
    private val onGetUserProfileListFailed: (Long) -> Unit,
    private val userProfileErrorsType: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onGetUserProfileListFailed(userProfileErrorsType)
    }
}
