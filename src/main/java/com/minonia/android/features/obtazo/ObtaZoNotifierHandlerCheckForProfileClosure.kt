/*
 * A suspend function object that, when invoked, searches items for lcid through the handler's
 * service and sends the result or the failure back to the handler.
 */
package com.minonia.android.features.obtazo

import browse.FileQueryService as UserProfileService
import kotlinx.coroutines.CoroutineScope

class ObtaZoNotifierHandlerCheckForProfileClosure(
    private val handler: ObtaZoNotifierHandler,
    private val lcid: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userProfileService: UserProfileService = handler.userProfileServiceProvider
        userProfileService.searchItems(
            false, lcid!!,
            { handler.onUserProfileGetResult(it) },
            { handler.onUserProfileGetResultFailure(it) }
        )
    }
}
