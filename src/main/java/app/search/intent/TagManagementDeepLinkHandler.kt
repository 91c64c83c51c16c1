/*
 * Handles the tag-management settings deep link by opening the tagging settings screen when the
 * gate reports permission granted; the URI and the injected placeholder are not read.
 */
package app.search.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeeplinkDelegator
import app.di.placeholder.Placeholder
import app.share.intents.PermissionGate
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity

class TagManagementDeepLinkHandler(
    private val searchManager: PermissionGate,
    private val intentFactory: Placeholder): DeeplinkDelegator.DeeplinkHandler {

    override val path: String
        get() = "settings/tag_management"

    override fun handle(context: Context, uri: Uri) {
        // Checks isGranted rather than canRequest; when it is false, nothing happens.
        val granted = searchManager.isGranted()
        if (granted){
            context.startActivity(Intent(context, SettingTaggingActivity::class.java))
        }
    }
}
