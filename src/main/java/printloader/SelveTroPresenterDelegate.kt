package printloader

/**
 * Holds the items of the print folder and tells its listener when they are ready to be shown.
 */
class SelveTroPresenterDelegate(private val items: MutableList<Any>, private val listener: Listener) {

    interface Listener {
        fun onPrint()
    }

    val isEmpty: Boolean
        get() = items.isEmpty()

    /** Hands the current items on to the listener. */
    fun requestPrint() {
        listener.onPrint()
    }
}
