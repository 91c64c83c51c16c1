package app.factory.deeplink

import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.minonia.android.util.Logger

/**
 * Neither constructor argument is used; the logger is kept but nothing calls it.
 */
class LogHolder(nabUtil: NabUtil, private val log: Logger) {
}
