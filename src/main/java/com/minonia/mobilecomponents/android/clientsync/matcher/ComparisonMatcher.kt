/*
 * Builds equality or comparison selections on a numeric field and merges several matchers into a
 * new one. The number is turned into text before it is handed to setSelection. Each instance
 * starts from EmptySelection with its joins cleared, and copy creates a fresh instance that
 * copyInto then fills.
 */
package com.minonia.mobilecomponents.android.clientsync.matcher

import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field

class ComparisonMatcher() : Matcher() {

    init {
        setSelection(EmptySelection)
        clearJoins(null)
    }

    /**
     * The number is stored as text, so 42 becomes "42". EQ is set first and the given comparator
     * second, which makes the comparator's selection the last one setSelection receives.
     */
    constructor(field: Field, mid: Int, comparator: Comparator): this() {
        addSelection(field, mid.toString(), Comparator.EQ)
        addSelection(field, mid.toString(), comparator)
    }

    private fun addSelection(field: Field, mid: String, matcher: Comparator) {
        setSelection(
            SingleSelection(
                field.columnName,
                mid,
                matcher.comparatorName(),
                matcher.invert().comparatorName()
            )
        )
    }

    /**
     * Matchers equal to an instance with an empty selection are dropped. If none remain, this same
     * instance is returned rather than a new one.
     */
    override fun combine(matchers: List<Matcher>): Matcher {
        val matchersNoNone = matchers.filter {
            it != ComparisonMatcher().also { matcher1 -> matcher1.setSelection(EmptySelection)} }
        if (matchersNoNone.isEmpty()) {
            return this
        }
        val result = ComparisonMatcher()
        and(result, matchersNoNone)
        return result
    }

    override fun copy(): Matcher {
        return ComparisonMatcher().also {
            copyInto(it)
        }
    }

    constructor(field: Field, mid: Int): this() {
        addSelection(field, mid.toString(), Comparator.EQ)
    }

    constructor(field: Field, mid: Long): this() {
        addSelection(field, mid.toString(), Comparator.EQ)
    }

    constructor(field: Field, mid: Long, comparator: Comparator): this() {
        addSelection(field, mid.toString(), Comparator.EQ)
        addSelection(field, mid.toString(), comparator)
    }

}
