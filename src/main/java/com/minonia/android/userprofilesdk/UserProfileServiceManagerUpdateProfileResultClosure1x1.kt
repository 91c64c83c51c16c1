/*
 * Runs as a coroutine block that sends a profile update through the manager's
 * userProfileNetworkManager using the captured names and profile code, and returns the Retrofit
 * response or null.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import retrofit2.Response

internal class UserProfileServiceManagerUpdateProfileResultClosure1x1(
    private val manager: UserProfileServiceManager,
    private val firstName: String,
    private val lastName: String,
    private val profileCode: String
) : suspend (CoroutineScope) -> Response<ResponseBody>? {

    /**
     * No context switch happens here, so the launching coroutine's dispatcher applies.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<ResponseBody>? =
        manager.userProfileNetworkManager.updateProfile(firstName, lastName, profileCode)
}
