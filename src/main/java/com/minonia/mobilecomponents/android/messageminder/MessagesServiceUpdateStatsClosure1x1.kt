/*
 * Wraps the service's usage-stats fetch, reached through the update-stats closure, as a suspend
 * block; the scope argument is ignored.
 */
package com.minonia.mobilecomponents.android.messageminder

import kotlinx.coroutines.CoroutineScope
import app.api.model.UsageStatsDto

/**
 * Fetches the messages stats while stats are updated
 */
internal class MessagesServiceUpdateStatsClosure1x1(
    private val closure: MessagesServiceUpdateStatsClosure
) : suspend (CoroutineScope) -> UsageStatsDto {

    override suspend fun invoke(scope: CoroutineScope): UsageStatsDto {
        return closure.service.fetchMessagesStats()
    }
}
