/*
 * Wraps the service's message-count fetch, reached through the update-stats closure, as a suspend
 * block; the scope argument is ignored.
 */
package com.minonia.mobilecomponents.android.messageminder

import kotlinx.coroutines.CoroutineScope
import app.api.model.MessageCounts

/**
 * Fetches the messages counts while stats are updated
 */
internal class MessagesServiceUpdateStatsMessagesCountsClosure1x1(
    private val closure: MessagesServiceUpdateStatsClosure
) : suspend (CoroutineScope) -> MessageCounts {

    override suspend fun invoke(scope: CoroutineScope): MessageCounts {
        return closure.service.fetchMessagesCounts()
    }
}
