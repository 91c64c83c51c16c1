/*
 * Acquires and releases a caller-supplied PowerManager wake lock, and logs each decision under the
 * caller's tag. Both methods check isHeld first, so acquiring a lock that is already held, or
 * releasing one that is not held, is skipped. A null lock is logged and ignored. An error thrown
 * by release is caught and logged rather than passed to the caller.
 */
package app.folder

import android.annotation.SuppressLint
import android.os.PowerManager
import com.minonia.android.util.Logger

class WakeLockHelper(private val log: Logger) {
    /**
     * The lock is acquired without a timeout, so it stays held until releaseWakeLock is called.
     */
    @SuppressLint("WakelockTimeout")
    fun acquireWakeLock(wakeLock: PowerManager.WakeLock?, tag: String) {
        log.debug(tag, "acquireWakeLock #wlfs")

        if (wakeLock == null) {
            log.debug(tag, "acquireWakeLock: wakeLock is null! #wlfs")
            return
        }

        if (!wakeLock.isHeld) {
            log.debug(tag, "acquireWakeLock: acquiring wakeLock #wlfs")
            wakeLock.acquire()
        } else {
            log.debug(tag, "acquireWakeLock: wakeLock is already held. #wlfs")
        }
    }

    fun releaseWakeLock(wakeLock: PowerManager.WakeLock?, tag: String) {
        log.debug(tag, "releaseWakeLock #wlfs")

        if (wakeLock == null) {
            log.debug(tag, "releaseWakeLock: wakeLock is null! #wlfs")
            return
        }

        if (wakeLock.isHeld) {
            log.debug(tag, "releaseWakeLock: releasing wakeLock #wlfs")

            try {
                wakeLock.release()
            } catch (e: Throwable) {
                log.error(tag, "Exception releasing the wakelock: $e")
            }
        } else {
            log.debug(tag, "releaseWakeLock: wakeLock is not held. #wlfs")
        }
    }
}
