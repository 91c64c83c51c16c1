/*
 * Tracks the message center's unread count and keeps the last value in the preference store. A
 * notification is posted when a new positive count differs from the stored one. register must be
 * called for tab-selection callbacks, which feed the selected position into the same check.
 */
package analytics.backup

import app.account3.NotificationCenter
import app.analytics.FragmentHost
import app.analytics.TabListener
import app.config.PreferenceStore
import com.minonia.android.util.Logger

open class MessageCenterCountHandler(
    private val analyticsInboxManager: FragmentHost,
    private val preferencesEndPoint: PreferenceStore,
    private val notificationManager: NotificationCenter,
    private val log: Logger
) : TabListener {

    private val logTag = "MessageCenterCountHandler"
    private var unreadCount = preferencesEndPoint.getIntOrZero(MESSAGE_CENTER_UNREAD_COUNT)

    companion object {
        private const val MESSAGE_CENTER_UNREAD_COUNT = "message_center_unread_count"
    }

    fun register() {
        analyticsInboxManager.setTabListener(this)
    }

    fun handleUnreadCount(count: Int) {

        log.debug(logTag, "Message Center Unread Count : %s  , persisted count : %s", count, unreadCount)
        // Zero, negative and repeated counts change nothing, so the stored count is never reset
        // here and one count never notifies twice in a row.
        if (count > 0 && unreadCount != count) {
            log.debug(logTag, "Triggering notification since count is changed ")
            preferencesEndPoint.putInt(MESSAGE_CENTER_UNREAD_COUNT, count)
            unreadCount = count
            notificationManager.postNotification(6825472)
        }
    }

    override fun onTabSelected(position: Int) {
        handleUnreadCount(position)
    }
}
