package singleton.factory

import android.content.Context
import android.content.Intent

/**
 *  Creates the [Intent] opened for a deep link
 */
interface LaunchIntentSource {

    /**
     * Called each time a registered deep link is opened.
     */
    fun createIntent(context: Context) : Intent
}
