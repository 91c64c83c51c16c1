package app.factory.deeplink

import android.content.Intent
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.minonia.android.util.Logger

/**
 * Records the deep link a screen was opened with; the NAB utilities are not used.
 */
class LogHolder(nabUtil: NabUtil, private val log: Logger) {

    /**
     * Logs the deep link (data uri and the "from_deeplink" source) that started the screen; an
     * intent without a uri is not a deep link and is skipped.
     */
    fun processIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        log.d(TAG, "opened from deep link %s (source %s)", uri, intent.getStringExtra("from_deeplink"))
    }

    companion object {
        private const val TAG = "LogHolder"
    }
}
