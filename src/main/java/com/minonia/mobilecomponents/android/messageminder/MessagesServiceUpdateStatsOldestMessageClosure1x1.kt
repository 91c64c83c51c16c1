/*
 * Wraps the service's oldest-message search, reached through the update-stats closure, as a
 * suspend block; it yields null if no message is found.
 */
package com.minonia.mobilecomponents.android.messageminder

import kotlinx.coroutines.CoroutineScope
import app.api.model.MessageDto

/**
 * Searches for the oldest message while stats are updated
 */
internal class MessagesServiceUpdateStatsOldestMessageClosure1x1(
    private val closure: MessagesServiceUpdateStatsClosure
) : suspend (CoroutineScope) -> MessageDto? {

    override suspend fun invoke(scope: CoroutineScope): MessageDto? {
        return closure.service.searchForOldestMessage()
    }
}
