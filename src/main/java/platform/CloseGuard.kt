package platform

import java.lang.reflect.Method

/**
 * Reflective access to a close guard that reports resources which were left open.
 */
class CloseGuard(
    private val getCloseGuard: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {
    /** Returns a token for a new instance. */
    fun createAndOpen(closer: String): Any? {
        if (getCloseGuard != null) {
            try {
                val closeGuardInstance = getCloseGuard.invoke(null)
                // A null openMethod throws here and is caught, so the caller gets null instead of
                // a guard that was never opened.
                openMethod!!.invoke(closeGuardInstance, closer)
                return closeGuardInstance
            } catch (ignored: Exception) {
              // We tried, but didn't get the CloseGuard instance or failed to open it.
            }
        }
        return null
    }

    /** Logs a warning if the closer was not closed. */
    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        var reported = false
        if (closeGuardInstance != null) {
            try {
                // True only when this call finished; a null token or any failure gives false.
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                reported = true
            } catch (ignored: Exception) {
            }
        }
        return reported
    }

}
