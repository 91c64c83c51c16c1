/*
 * Suspend block that, once launched, passes its stored error code to the failure callback, so the
 * callback runs inside a coroutine.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope

internal class UserProfileServiceManagerLaunchOnUserProfileGetResultOnFailureClosure1x1(
    private val onUserProfileGetResultOnFailure: (Long) -> Unit,
    private val userProfileErrorsType: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onUserProfileGetResultOnFailure(userProfileErrorsType)
    }
}
