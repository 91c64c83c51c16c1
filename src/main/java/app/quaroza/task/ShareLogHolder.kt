package app.quaroza.task

import com.minonia.android.util.Logger

/**
 * Holds a logger only and declares no members.
 */
class ShareLogHolder(private val log: Logger) {

}
