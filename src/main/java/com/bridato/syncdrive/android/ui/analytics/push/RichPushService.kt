/*
 * Shows a push notification, optionally after loading an image from a URL. Each start saves the
 * intent extras into pushIntentHandler and reads its category as the attachment URL. Without one
 * it shows a plain notification and stops. With one it starts a thumbnail load and goes foreground
 * under an imageless placeholder. The loader's callback later shows the notification with the
 * bitmap and stops the service.
 */
package com.bridato.syncdrive.android.ui.analytics.push

import app.analytics.ActivityConfig
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import app.config4.ConfigManager
import com.minonia.android.common.service.ForegroundService
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.salt.Thumbnail
import app.account3.NotificationCenter

/**
 * A service that will run in the background to load images before invoking the flow for normal
 * notifications.
 *
 */
class RichPushService : ForegroundService() {

    /**
     * All lateinit fields must be set before the first start command, or reading them throws.
     */
    lateinit var thumbnailLoader: ThumbnailLoader

    lateinit var notificationManager: NotificationCenter

    lateinit var pushIntentHandler: ActivityConfig

    lateinit var log: Logger

    lateinit var apiConfigManager: ConfigManager

    private fun showBitmapNotification(bitmap: Bitmap?) {
        // Same ID as the foreground placeholder, so the final notification is shown under that ID.
        val id = PUSH_NOTIFICATION_ID
        val notification = notificationManager.createNotification(
            id,
            pushIntentHandler.subtitle,
            pushIntentHandler.extras,
            bitmap
        )
        notificationManager.showNotification(id, notification)
    }

    override fun handleStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            pushIntentHandler.saveConfig(extras)
            var hasForegroundNotification = false
            val attachmentUrl = pushIntentHandler.category
            if (attachmentUrl.isNullOrEmpty()) {
                showBitmapNotification(null)
                stopSelf()
            } else {
                val thumbSpec = Thumbnail(apiConfigManager.recipeHeight, apiConfigManager.recipeWidth)
                // onBitmapReceived is the completion callback; it shows the notification and stops
                // the service.
                thumbnailLoader.loadFromUrl(attachmentUrl, thumbSpec, ::onBitmapReceived)
                hasForegroundNotification = true
            }
            if (hasForegroundNotification) {
                val id = PUSH_NOTIFICATION_ID
                val notification = notificationManager.buildNotification(
                    id,
                    pushIntentHandler.subtitle,
                    pushIntentHandler.extras,
                    null
                )

                startForegroundNotification(id, notification)
            }
        }
        // If the process is killed, the system does not recreate the service on its own.
        return Service.START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun onBitmapReceived(bitmap: Bitmap?, exception: Throwable?) {
        // Shows the notification whether or not a bitmap arrived; a null bitmap gives one without
        // an image, as in the no-URL path.
        showBitmapNotification(bitmap)
        when {
            bitmap != null -> log.debug(TAG, "received bitmap")
            exception != null -> log.error(TAG, "error of completion", exception)
            else -> log.error(TAG, "received no bitmap")
        }
        stopSelf()
    }

    private companion object {
        const val TAG = "RichPushService"
        const val defaultCode = 0
        const val PUSH_NOTIFICATION_ID = 6566675
    }
}
