/*
 * Message-center notifier that adds nothing to DefaultNotificationActionService and passes its
 * context straight through.
 */
package messagecenter

import android.content.Context

import app.account3.DefaultNotificationActionService

class MessageCenterNotifier(context: Context) : DefaultNotificationActionService(context)
