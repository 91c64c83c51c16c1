/*
 * Routes deep-link intents to registered handlers. register() gives each new handler an increasing
 * id, adds its converted path to a UriMatcher under that id and stores the handler in a
 * SparseArray by the same id. handleDeeplink() reads the "deepLinkUri" extra, matches it and calls
 * the handler stored under the matched id.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.util.SparseArray
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter
import com.bridato.syncdrive.android.ui.util.UiUtilsHolder
import com.minonia.android.util.Logger

class DeeplinkDelegator(
    private val androidClassesProvider: UiUtilsHolder,
    private val log: Logger
) {
    private val handlers: SparseArray<DeeplinkHandler> = SparseArray()
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    private var nextId = 0

    fun handleDeeplink(context: Context, intent: Intent) {
        log.debug(TAG, "handleDeeplink uri: " + intent.getStringExtra("deepLinkUri"))
        val uriInfo = intent.getStringExtra("deepLinkUri")

        if (uriInfo != null) {
            val uri = Uri.parse(uriInfo)
            val match = uriMatcher.match(uri)
            // A missing extra or an unmatched Uri leaves the intent unhandled.
            if (match != UriMatcher.NO_MATCH) {
                handlers[match]?.handle(context, uri)
            }
        }
    }

    fun register(deeplinkHandler: DeeplinkHandler) {
        log.debug(TAG, "register " + deeplinkHandler.path)
        // SparseArray.indexOfValue compares with ==, so only the same instance registered twice is
        // skipped.
        if (handlers.indexOfValue(deeplinkHandler) < 0) {
            // Ids start at 1 because of the pre-increment, so they never collide with NO_MATCH,
            // which is -1.
            val id = ++nextId
            // Drops one leading slash, converts the path with DeepLinkRouter.toInternalUri and
            // registers the authority and path of the result.
            deeplinkHandler.path.replace("^/".toRegex(), "")
                .run(DeepLinkRouter::toInternalUri)
                .apply { uriMatcher.addURI(authority, path, id) }
            handlers.put(id, deeplinkHandler)
        }
    }

    interface DeeplinkHandler {
        val path: String

        fun handle(context: Context, deeplinkUri: Uri)
    }

    companion object {
        private const val TAG = "HomeDeeplinksDelegator"
    }
}
