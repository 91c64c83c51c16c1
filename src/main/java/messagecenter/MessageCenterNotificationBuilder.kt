/*
 * Specialises the upload-progress notification base for message-center notifications. It defines
 * the channel name, description and badge. For notification id 6825472, it builds a content intent
 * that opens MessageCenterActivity in a fresh task, replaces the content text with the unread
 * count read from preferences, and sets the notification number. Other ids fall back to the base
 * content intent, get no customization, and get a number of 0.
 */
package messagecenter

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import app.lazy.BuildVersionChecker
import notification.NotificationChannelItem
import intents.IntentFactory
import app.notification.NotificationBuilderWrapper
import app.notification.NotificationChannelBuilder
import app.account3.UploadProgressNotification
import intents.PendingIntentFactory
import app.config.PreferenceStore

import com.bridato.syncdrive.android.ui.gui.activities.MessageCenterActivity
import com.minonia.syncdrive.btcloud.R

internal class MessageCenterNotificationBuilder constructor(
    context: Context,
    intentFactory: IntentFactory,
    pendingIntentFactory: PendingIntentFactory,
    private val preferencesEndPoint: PreferenceStore,
    build: BuildVersionChecker
) : UploadProgressNotification(context, intentFactory, pendingIntentFactory, build) {

    override fun createChannel(notificationChannelBuilder: NotificationChannelBuilder): NotificationChannelItem =
        notificationChannelBuilder.run {
            setName(context.getString(R.string.channel_name_message_center))
            setDescription(context.getString(R.string.channel_desc_message_center))
            setBadge(true)
            build()
        }

    override fun getContentIntent(cloudAppNotifyId: Int): PendingIntent {
        return when (cloudAppNotifyId) {
            // message center notification id
            6825472 -> {
                val intent = intentFactory.create(context, MessageCenterActivity::class.java).apply {
                    // A current-time action makes each intent differ under Intent.filterEquals, so
                    // a new PendingIntent is produced instead of an earlier one being matched and
                    // updated.
                    action = System.currentTimeMillis().toString()
                    // Pairing CLEAR_TASK with NEW_TASK clears any existing task, so the activity
                    // starts as the root of a fresh one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                createPendingIntent(6825473, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            else -> super.getContentIntent(cloudAppNotifyId)
        }
    }

    override fun customize(
        notificationBuilder: NotificationBuilderWrapper,
        notificationId: Int,
        contentTxt: CharSequence,
        vararg customParams: Any?
    ) {
        // The count is read on every call. For example, a stored 3 is formatted into the message
        // as "3" and also set as the notification number 3.
        val unreadCount = preferencesEndPoint.getIntOrZero("message_center_unread_count")
        // Ids other than 6825472 are left unchanged, and the base customize is not called for
        // them.
        when (notificationId) {
            // message center notification id
            6825472 -> {
                // false (no big text) lets this text replace the content text passed in.
                notificationBuilder.setContentText(context.getString(R.string.message_center_notification_msg, unreadCount.toString()), false)
                notificationBuilder.setNumber(unreadCount)
            }
        }
    }

    /**
     * Returns 134217728 only for the message-center id and 0 for every other id.
     */
    override fun getNumber(notificationId: Int) =
        when (notificationId) {
            // message center notification id
            6825472 -> 134217728
            else -> 0
        }

}
