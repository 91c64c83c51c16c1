/*
 * Callback for a Usage update, given with a response time and a count of bytes transferred.
 */
package app.usage3

import com.minonia.android.model.usage.Usage

interface UsageObserver {

    fun onUsageUpdated (usage: Usage, responseTime: Long, bytesTransferred: Long)
}
