package prints

import android.content.Context

import app.account3.DefaultNotificationActionService

/**
 * The actions of the print notifications: the base service's, as a type of its own for this feature.
 */
class PrintNotificationHandler(context: Context) : DefaultNotificationActionService(context)
