package factories

/**
 * Told when a logging session has stopped, whether it expired or was stopped on purpose.
 */
interface StopCallback {

    fun onLoggingStopped()
}
