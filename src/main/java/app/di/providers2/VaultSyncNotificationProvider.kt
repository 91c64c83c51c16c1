/*
 * Supplies the vault sync notification: NotificationCenter builds it from the given id and the
 * localized notification_vault_sync text. getNotificationId returns one fixed constant.
 */
package app.di.providers2

import android.app.Notification
import android.content.Context
import app.account3.NotificationCenter
import app.ixvavio.transfer.TransferNotifier
import com.minonia.syncdrive.btcloud.R

class VaultSyncNotificationProvider(
    private val notificationManager: NotificationCenter,
    private val context: Context
) : TransferNotifier {

    /**
     * Returns the notification
     */
    override fun createNotification(notificationId: Int): Notification {
        // Uses the id passed in rather than the constant, so the caller decides which id the built
        // notification carries.
        return notificationManager.buildNotification(
            notificationId,
            context.getString(R.string.notification_vault_sync)
        )
    }

    /**
     * Returns the notification ID
     */
    override fun getNotificationId(): Int {
        return NOTIFICATION_ID_VAULT_SYNC
    }

    companion object {

        private const val NOTIFICATION_ID_VAULT_SYNC = 6570240
    }
}
