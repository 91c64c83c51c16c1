/*
 * Turns notification actions into handler calls: only id 6891010, the delete intent that
 * ObtaZoNotificationHelper attaches, reaches onNotificationDismissed, and every other id is
 * ignored.
 */
package app.obtazo.notify

import android.content.Context
import android.content.Intent
import app.account3.DefaultNotificationActionService
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler

class ObtaZoActionReceiver(context: Context?, private val notifierHandler: ObtaZoNotifierHandler) : DefaultNotificationActionService(context) {

    override fun execute(notificationId: Int, intent: Intent) {
        // dismiss action of the family share notification
        if (notificationId == 6891010) {
            notifierHandler.onNotificationDismissed();
        }
    }
}
