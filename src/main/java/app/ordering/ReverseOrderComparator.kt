package app.ordering

/**
 * A comparator that compares [Comparable] objects using their reversed natural order.
 */
internal class ReverseOrderComparator private constructor() : Comparator<Comparable<Any>> {
    /**
     * Swapping the arguments gives descending order with the same exception behaviour as
     * compareTo.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    /**
     * Reversing twice returns to the shared ascending instance.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator.ASCENDING

    companion object {

        /**
         * An instance of [ReverseOrderComparator].
         */
        val DESCENDING = ReverseOrderComparator()
    }
}
