/*
 * Deeplink handler for the settings/how_to_back_up path. It opens HowToBackUpActivity from the
 * supplied context through an explicit intent with no extras.
 */
package app.settings.backuphelp

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeeplinkDelegator
import app.di.placeholder.Placeholder
import com.minonia.android.features.settings.backup.HowToBackUpActivity

class HowToBackUpNavigator(private val intentFactory: Placeholder) : DeeplinkDelegator.DeeplinkHandler {
    override val path = "settings/how_to_back_up"
    override fun handle(context: Context, uri: Uri) {
        context.startActivity(Intent(context, HowToBackUpActivity::class.java))
    }
}
