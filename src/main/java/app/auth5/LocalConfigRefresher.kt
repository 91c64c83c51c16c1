/*
 * Reacts to a sync trigger by asking the EvdaRelRequest to fetch the local configuration, passing
 * true, without waiting for the result.
 */
package app.auth5

import app.auth3.SyncTriggerCallback
import com.minonia.android.snc.EvdaRelRequest
import com.minonia.android.util.Logger

class LocalConfigRefresher(private val evdaRelRequest: EvdaRelRequest,
                           private val log: Logger) : SyncTriggerCallback {

    override fun onTrigger() {
        log.debug("f", "fetch Local config after refresh atp call")
        evdaRelRequest.fetchLocalConfig(true)
    }
}
