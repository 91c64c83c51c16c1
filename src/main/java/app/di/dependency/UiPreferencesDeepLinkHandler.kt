/*
 * Handles deep links whose path is settings/ui_preferences by opening UiPreferencesActivity.
 */
package app.di.dependency

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeeplinkDelegator
import app.network4.IntentFactory
import com.minonia.android.features.settings.uipreferences.UiPreferencesActivity

class UiPreferencesDeepLinkHandler(
    private val intentFactory: IntentFactory
) : DeeplinkDelegator.DeeplinkHandler {

    override val path = "settings/ui_preferences"

    /**
     * Ignores the uri, so every matching link opens the same screen with no extras.
     */
    override fun handle(context: Context, uri: Uri) {
        context.startActivity(Intent(context, UiPreferencesActivity::class.java))
    }

}
