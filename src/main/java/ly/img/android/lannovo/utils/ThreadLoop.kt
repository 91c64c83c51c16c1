package ly.img.android.lannovo.utils

/**
 * The loop state a [TerminableThread] hands to its body: the body runs while [isRunning] and may
 * wait on [lockObject] while [isIdle].
 */
interface ThreadLoop {
    var isRunning: Boolean
    val isIdle: Boolean
    val lockObject: Any

    /** Marks the loop idle; the body waits until [wakeUp]. */
    fun goIdle()

    fun wakeUp()
}
