/*
 * Supplies the notification for a transfer request and the id to post it under.
 */
package app.ixvavio.transfer

import android.app.Notification

interface TransferNotifier {
    fun createNotification(requestId: Int): Notification
    fun getNotificationId(): Int
}
