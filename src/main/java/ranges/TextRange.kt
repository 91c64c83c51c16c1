package ranges

/**
 * A closed range of whole numbers, both ends included, from which the pseudo-random pickers draw.
 */
data class TextRange(private val first: Int, private val last: Int) {

    fun start(): Int = first

    fun end(): Int = last
}
