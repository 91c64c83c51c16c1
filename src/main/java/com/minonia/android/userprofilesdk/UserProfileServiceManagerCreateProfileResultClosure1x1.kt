/*
 * Suspend block that asks the manager's network layer to create a profile from the stored first
 * and last names and returns that call's response, which may be null.
 */
package com.minonia.android.userprofilesdk

import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import retrofit2.Response

internal class UserProfileServiceManagerCreateProfileResultClosure1x1(
    private val manager: UserProfileServiceManager,
    private val firstName: String,
    private val lastName: String,
) : suspend (CoroutineScope) -> Response<ResponseBody>? {

    override suspend fun invoke(scope: CoroutineScope): Response<ResponseBody>? {
        return manager.userProfileNetworkManager.createProfile(firstName, lastName)
    }
}
