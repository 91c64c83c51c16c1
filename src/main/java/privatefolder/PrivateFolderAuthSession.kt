/*
 * Tracks a time-limited private folder session plus two flags, and is shared with
 * PrivateFolderAuthorizationManager. startAuthSession stamps the start time. isValidAuthSession
 * compares the elapsed time with configuration.getCount() seconds. invalidateAuthSession zeroes
 * the stamp and marks authentication as needed.
 */
package privatefolder

import app.model.ItemSource
import com.minonia.android.util.Logger
import java.util.Date

class PrivateFolderAuthSession(
    private val configuration: ItemSource,
    private val log: Logger
) {

    /**
     * A value of 0 means no session; any other value is the System.currentTimeMillis() stamp taken
     * by startAuthSession.
     */
    private var lastSyncTime: Long = 0L
    private var authNeeded = false
    private var userInId3 = false

    val isValidAuthSession: Boolean
        get() {
            var valid: Boolean

            if (0L == lastSyncTime) {
                log.debug(TAG, "isValidAuthSession returning false because authSession is 0")
                return false
            }

            // For example, a getCount() of 300 allows 300000 ms. A session started 299 s ago is
            // still valid, and one started 300 s ago is not.
            valid = System.currentTimeMillis() - lastSyncTime < configuration.getCount() * 1000

            log.debug(TAG, "isValidAuthSession returning : $valid , ${Date(System.currentTimeMillis())}")
            return valid
        }

    fun isUserInId3(): Boolean {
        return userInId3
    }

    fun startAuthSession() {
        lastSyncTime = System.currentTimeMillis()
        log.debug(TAG, "startAuthSession ${Date(lastSyncTime)}")
    }

    fun isAuthNeeded(): Boolean {
        // True only when authentication was flagged as needed and the session has expired or was
        // never started.
        val result = authNeeded && !isValidAuthSession
        log.debug(TAG, "isAuthNeeded $result")
        return result
    }

    fun setAuthNeeded(needed: Boolean) {
        log.debug(TAG, "setAuthNeeded $needed")
        authNeeded = needed
    }

    fun setUserInId3(userInId3: Boolean) {
        log.debug(TAG, "setUserInId3 $userInId3")
        this.userInId3 = userInId3
    }

    fun invalidateAuthSession() {
        log.debug(TAG, "invalidateAuthSession")
        authNeeded = true
        lastSyncTime = 0L
    }

    companion object {
        private const val TAG: String = "PrivateFolderAuthSession"
    }
}
