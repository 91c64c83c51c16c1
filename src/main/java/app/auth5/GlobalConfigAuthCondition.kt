/*
 * Implements an AuthCondition whose downloadGlobalConfig asks the EvdaRelRequest for the global
 * configuration and then waits on its download lock before logging success.
 */
package app.auth5

import app.auth6.AuthCondition
import com.minonia.android.snc.EvdaRelRequest
import com.minonia.android.util.Logger

class GlobalConfigAuthCondition(private val evdaRelRequest: EvdaRelRequest,
                                private val log: Logger) : AuthCondition {

    override fun downloadGlobalConfig() {
        log.debug("d", "addGlobalSncConditionToAuthenticate called call downloadConfig with check version true")
        evdaRelRequest.fetchGlobalConfig(false, null)
        // Waiting here keeps the method from returning until the download lock is released.
        evdaRelRequest.awaitDownloadLock()
        log.debug("d", "Download Global Config Download success ")
    }

}
