/*
 * Handles the gallery search-results deep link by reading the "term" query parameter and, when it
 * is present and the gate allows a request, starting the activity that the factory builds from a
 * DeeplinkSearchRequest.
 */
package app.search.intent

import android.content.Context
import android.net.Uri
import app.deeplink.DeeplinkDelegator
import app.share.intents.IntentFactory
import app.share.intents.PermissionGate
import app.search.DeeplinkSearchRequest

class SearchDeepLinkHandler (
    private val searchManager: PermissionGate,
    private val searchIntentFactory: IntentFactory
): DeeplinkDelegator.DeeplinkHandler {

    override val path: String
        get() = "gallery/albums/searchresults"

    override fun handle(context: Context, uri: Uri) {
        val term = uri.getQueryParameter("term")
        // A missing term or a refused gate ends silently.
        if (term != null && searchManager.canRequest()){
            val request = DeeplinkSearchRequest(term)
            context.startActivity(searchIntentFactory.createIntent("home screen", request))
        }
    }
}
