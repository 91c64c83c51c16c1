package app.ordering

/**
 * A comparator that compares [Comparable] objects using their natural order.
 */
internal class NaturalOrderComparator private constructor() : Comparator<Comparable<Any>> {
    /**
     * Both arguments are treated as Comparable<Any>, so mixed types can throw from compareTo.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    /**
     * Reversing returns the shared descending instance rather than a new wrapper.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator.DESCENDING

    companion object {

        /**
         * An instance of [NaturalOrderComparator].
         */
        val ASCENDING = NaturalOrderComparator()
    }
}
