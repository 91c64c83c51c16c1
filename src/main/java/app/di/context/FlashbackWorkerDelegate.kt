/*
 * Adapts a flashback generator to the BackgroundWorkScheduler contract. Calling isWorkScheduled
 * registers a callback on the CallbackSource. When that callback fires, it sends a
 * story-completion broadcast, then a flashback-completion broadcast, and then raises a
 * notification if a value arrived. getWorkInfo separately wraps the provider's flashback
 * notification in ForegroundInfo so the work can run in the foreground.
 */
package app.di.context

import android.content.Context
import android.content.Intent

import androidx.work.ForegroundInfo

import broadcast.LocalBroadcastManager as LocalBroadcastManagerProvider
import app.sync.api.CallbackSource
import app.sync.api.NotificationProvider
import app.sync.api.StringCallback
import intents.IntentFactory
import app.scheduling.BackgroundWorkScheduler

import com.minonia.android.util.Logger

class FlashbackWorkerDelegate(
        private val context: Context,
        private val log: Logger,
        private val flashbacksGenerator: CallbackSource,
        private val intentFactory: IntentFactory,
        private val localBroadcastManager: LocalBroadcastManagerProvider,
        private val storiesNotification: NotificationProvider) : BackgroundWorkScheduler {

    override fun getWorkInfo(): ForegroundInfo? {
        val notification = storiesNotification.getFlashbackNotification()
        // The notification and its extras bundle must both be non-null. If either is missing, the
        // error is logged and null is returned instead of ForegroundInfo.
        return if (notification != null && notification.extras != null) {
            log.d("a", "showForegroundNotification(), text : %s, title: %s",
                    notification.extras.getString(android.app.Notification.EXTRA_TEXT),
                    notification.extras.getString(android.app.Notification.EXTRA_TITLE))
            // The id comes from the same provider that built the notification, so the notification
            // is posted under that provider's id.
            ForegroundInfo(storiesNotification.getNotificationId(), notification)
        } else {
            log.e("a", "showForegroundNotification() - notification null")
            null
        }
    }

    override fun cancelWork() {

    }

    override fun isWorkScheduled(): Boolean {
        // Subscribing is the only work done here. The method reports true whether or not
        // generation has actually started.
        flashbacksGenerator.subscribe(object : StringCallback {
            override fun onValue(value: String?) {
                log.e("a", "flashbackGenerationComplete")
                // The story broadcast goes out before the flashback broadcast, and both go out
                // before any notification is shown.
                sendStoryCompletionBroadcast()
                sendFlashbackCompletionBroadcast()
                showStoryNotification(value)

            }
        })
        return true
    }

    /**
     * Joins the package name and the suffix. For example, "com.example.app" with
     * ".INTENT_ACTION_FLASHBACK_COMPLETION" gives
     * "com.example.app.INTENT_ACTION_FLASHBACK_COMPLETION". A null suffix is appended as the text
     * "null".
     */
    private fun getActionName (intentAction: String?):String {
        return context.packageName + intentAction
    }

    private fun sendFlashbackCompletionBroadcast() {
        val intent = Intent(getActionName(".INTENT_ACTION_FLASHBACK_COMPLETION"))
        localBroadcastManager.getManager().sendBroadcast(intent)
    }

    private fun sendStoryCompletionBroadcast() {
        val storyCompletionIntent = Intent(getActionName(".INTENT_ACTION_STORY_COMPLETION"))
        localBroadcastManager.getManager().sendBroadcast(storyCompletionIntent)
    }

    private fun showStoryNotification(value: String?) {
        // A null value skips only the notification; both broadcasts have already been sent by this
        // point.
        if (value != null) {
            storiesNotification.onFlashbackAvailable(value)
        }

    }

    companion object {
    }
}
