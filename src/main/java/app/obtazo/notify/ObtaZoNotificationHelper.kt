/*
 * Configures the family share notification on top of UploadProgressNotification. createChannel
 * sets up a high-importance channel with badges off. getContentIntent and customize act only for
 * id 6891008, giving that notice a tap action that opens ObtaZoActivity, fixed text, top priority,
 * auto-cancel and a delete intent. Any other id gets a null content intent and an unchanged
 * builder.
 */
package app.obtazo.notify

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.account3.UploadProgressNotification
import app.lazy.BuildVersionChecker
import intents.IntentFactory
import app.notification.NotificationBuilderWrapper
import app.notification.NotificationChannelBuilder
import intents.PendingIntentFactory
import com.minonia.android.features.obtazo.ui.ObtaZoActivity
import com.minonia.syncdrive.btcloud.R
import notification.NotificationChannelItem

class ObtaZoNotificationHelper(context: Context,
                                    intentFactory: IntentFactory,
                                    pendingIntentFactory: PendingIntentFactory,
                                    build: BuildVersionChecker)
   : UploadProgressNotification(context, intentFactory, pendingIntentFactory, build) {

    /**
     * IMPORTANCE_HIGH is an API 24 constant that is inlined at compile time, which is why the
     * InlinedApi lint warning is suppressed.
     */
    @SuppressLint("InlinedApi")
    override fun createChannel(notificationChannelBuilder: NotificationChannelBuilder): NotificationChannelItem {
       notificationChannelBuilder.setName(context.getString(R.string.channel_name_family_share))
       notificationChannelBuilder.setDescription(context.getString(R.string.channel_desc_family_share))
       notificationChannelBuilder.setBadge(false)
       notificationChannelBuilder.setImportance(NotificationManager.IMPORTANCE_HIGH)
       return notificationChannelBuilder.build()
    }

    override fun getContentIntent(notificationId: Int): PendingIntent? {
        // family share notification
        if (notificationId == 6891008) {
            val contentIntent = Intent(context, ObtaZoActivity::class.java)
            // A fresh action string makes each intent unequal under Intent.filterEquals, so a tap
            // is not matched to an earlier intent.
            contentIntent.setAction(System.currentTimeMillis().toString())
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK discards the
            // existing task so the activity starts as its root.
            contentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return createPendingIntent(6891009,
                    1,
                    contentIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        }
        return null
    }

    override fun customize(notificationBuilder: NotificationBuilderWrapper, notificationId: Int,
                           contentTxt: CharSequence, vararg customParams: Any) {
        if (notificationId == 6891008) {
            // The contentTxt argument is not used for this id; the text always comes from the
            // string resource.
            notificationBuilder.setContentText(context.getString(R.string.family_share_notification_text),false)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
            // Swiping the notice away fires id 6891010, which ObtaZoActionReceiver turns into
            // onNotificationDismissed.
            notificationBuilder.setDeleteIntent(createCancelIntent(6891010, true))
        }
    }
}
