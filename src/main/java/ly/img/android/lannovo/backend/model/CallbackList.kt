package ly.img.android.lannovo.backend.model

/**
 * A read-only list whose items are read live from their owner: [size] and [get] ask the given
 * functions each time (the tab holder's pages and titles are its current children).
 */
class CallbackList<T>(private val sizeCallback: () -> Int, private val itemCallback: (Int) -> T) : AbstractList<T>() {

    override val size: Int
        get() = sizeCallback()

    override fun get(index: Int): T = itemCallback(index)
}
