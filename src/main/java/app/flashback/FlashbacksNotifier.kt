/*
 * Feeds a loaded bitmap to the notification updater as the large icon, and builds notifications
 * through the same updater.
 */
package app.flashback

import android.app.Notification
import android.graphics.Bitmap
import app.account3.NotificationUpdater
import com.minonia.android.util.Logger
import com.minonia.syncdrive.android.image.util.BitmapCallback

class FlashbacksNotifier(
    private val log: Logger,
    private val mediaNotificationListener: NotificationUpdater
) : BitmapCallback {

    override fun onResult(bitmap: Bitmap?, exception: Exception?) {

        // A null bitmap is ignored, so after a failed load the notification gets no new icon and
        // the exception is not logged.
        if (bitmap != null) {

            log.debug(
                "c",
                "onBitmapLoaded: now show the  flashbacks notification"
            )
            mediaNotificationListener.setLargeIcon(6628864, bitmap)
        }
    }

    fun getNotification(mediaMode: Int): Notification? =
        mediaNotificationListener.buildNotification(mediaMode)

}
