/*
 * A suspend function object that runs inside a given coroutine scope, fills the shared usage-stats
 * reference from message counts, and hands the result to completion. It awaits a counts step and
 * writes call, sms, mms and (when RCS is enabled) rcs counts as single-entry lists into whatever
 * object the reference holds, or records an exception when counts are null. It may then swap that
 * object for a restore-time-range result and stamp a date from the oldest message. Completion
 * receives the reference values as they stand at the end.
 */
package com.minonia.mobilecomponents.android.messageminder

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.api.model.UsageCountDto as UsageCount
import app.api.model.UsageStatsDto as UsageStats

internal class MessagesServiceUpdateStatsClosure(
  internal val service: MessagesService,
  internal val usageStats: AtomicReference<UsageStats?>,
  internal val serviceException: AtomicReference<Throwable?>,
  internal val completion: (UsageStats?, Throwable?) -> Unit
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(updateScope: CoroutineScope) {
    val messagesStats =
        updateScope.async(block = MessagesServiceUpdateStatsMessagesCountsClosure1x1(this)).await()
    if (messagesStats != null) {
      service.log
              .debug(
                  "MessagesService",
                  "Results Scan Calls/Messages: %d calls, %d sms, %d mms",
                  messagesStats.call,
                  messagesStats.sms,
                  messagesStats.mms)
      val calls = arrayListOf(UsageCount().also { it.count = messagesStats.call.toLong() })
      // The safe call means a null holder skips every count write silently, while the method still
      // goes on to the later steps.
      usageStats.get()?.calls = calls

      usageStats.get()?.sms = arrayListOf(UsageCount().also { it.count = messagesStats.sms.toLong() })

      usageStats.get()?.mms = arrayListOf(UsageCount().also { it.count = messagesStats.mms.toLong() })

      if (service.rcsFeatureVerifier.isRcsMessagesEnabled()) {
        service.log
                .debug("MessagesService", "message rcs counts details: %d", messagesStats.rcs)
        val rcs = arrayListOf(UsageCount().also { it.count = messagesStats.rcs.toLong() })
        usageStats.get()?.rcs = rcs
      }
    } else {
      // A null count result does not stop the method, so the later steps still run and completion
      // still fires with this exception.
      serviceException.set(service.messagesCountsFetchException)
    }

    // The restore time range stats replace the collected stats object
    if (service.mmConfigurable.isEnabled("restoreTimeRange")) {
      // Counts written above went to the previous object, while the date set below and the
      // completion value use this new one.
      usageStats.set(updateScope.async(block = MessagesServiceUpdateStatsClosure1x1(this)).await())
    }

    if (service.mmConfigurable.isEnabled("restoreNoMMCounters") &&
        service.mmConfigurable.isOldestMessageSearchEnabled()) {
      val message =
          updateScope.async(block = MessagesServiceUpdateStatsOldestMessageClosure1x1(this)).await()
      if (message != null) {
        // Direction "in" in any letter case picks the received time, and every other value picks
        // the sent time.
        usageStats.get()?.date =
            if (message.direction.equals(MessageDirection.IN.toString(), ignoreCase = true))
                message.received
            else message.sent
      } else {
        // This overwrites any counts exception stored earlier, so completion reports only the
        // later failure.
        serviceException.set(service.messagesSearchException)
      }
    }
    completion.invoke(usageStats.get(), serviceException.get())
  }
}
