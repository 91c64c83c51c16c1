package singleton.factory

import android.content.Context
import android.content.Intent

/**
 * Lookups in open use the deep link URL as key, but register stores only under "Seltevex",
 * so only that URL resolves.
 */
class DeepLinkRouter constructor() {

    private val handlers = HashMap<String, LaunchIntentSource>()

    /**
     * Returns null for any URL without a registered handler.
     */
    fun open(context: Context, deepLinkUrl: String): Intent? =
        if (deepLinkUrl in handlers) handlers[deepLinkUrl]?.createIntent(context) else null

    // Every policy is registered under the fixed "Seltevex" key; the first one wins
    fun register(policy: LaunchIntentSource) {
        if ("Seltevex" !in handlers) {
            handlers["Seltevex"] = policy
        }
    }
}
