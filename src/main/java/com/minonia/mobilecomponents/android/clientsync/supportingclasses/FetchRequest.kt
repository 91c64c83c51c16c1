/*
 * Builds a SQLite SELECT statement from a table name, columns, a Matcher filter, Sorter ordering,
 * grouping and a Limit. Each clause method renders one part, and toSql joins them in SQL order,
 * leaving out any clause that renders empty. The request is immutable, so every call gives the
 * same text.
 */
package com.minonia.mobilecomponents.android.clientsync.supportingclasses

import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher

class FetchRequest(
    val entity: String,
    val distinct: Boolean = false,
    val projection: List<String> = emptyList(),
    val matcher: Matcher = Matcher.EMPTY,
    val sorters: Set<Sorter> = emptySet(),
    val groups: List<String> = emptyList(),
    val limit: Limit = Limit.NONE,
    val extra: Matcher = Matcher.EMPTY,
    private val joins: Matcher.Joins? = null
) {

    fun getJoins(): Matcher.Joins? {
        return joins
    }

    /**
     * The EMPTY matcher yields no WHERE text, and any other matcher supplies its own selection
     * string.
     */
    fun whereClause() = if (matcher != Matcher.EMPTY) matcher.selectionString() else ""
    /**
     * An empty projection selects every column with "*".
     */
    fun projectionClause() = if (projection.isNotEmpty()) projection.joinToString(", ") else "*"
    fun groupByClause() = groups.joinToString(", ")
    /**
     * Lower priority values come first, and sortedWith is stable, so sorters of equal priority
     * keep the set's iteration order.
     */
    fun orderByClause() = sorters.sortedWith(PriorityComparator()).joinToString(", ") { it.toSql() }
    fun sortAndLimitClause() =
        orderByClause().let {
            if (limit != Limit.NONE) {
                it + " LIMIT " + limit.toSql()
            } else {
                it
            }
        }

    fun extraSelection() = extra.selectionString()

    /**
     * Unlike projectionClause, an empty projection gives an empty array, not "*".
     */
    fun toProjectionArray() = projection.toTypedArray()

    /** The SQL statement of this request, as toSql builds it. */
    fun statement() = toSql()

    /**
     * Example: FetchRequest("media", projection = listOf("_id"), limit = Limit(10)) gives "SELECT
     * _id FROM media LIMIT 10".
     */
    fun toSql(): String {
        val sb = StringBuilder()
        sb.append("SELECT")
        if (distinct) {
            sb.append(" ${if (distinct) "DISTINCT" else ""}")
        }
        sb.append(" ${projectionClause()}")
        sb.append(" FROM $entity")
        if (whereClause().isNotEmpty()) {
            sb.append(" WHERE ${whereClause()}")
        }
        if (groupByClause().isNotEmpty()) {
            sb.append(" GROUP BY ${groupByClause()}")
        }
        if (orderByClause().isNotEmpty()) {
            sb.append(" ORDER BY ${orderByClause()}")
        }
        if (limit != Limit.NONE) {
            sb.append(" LIMIT ${limit.toSql()}")
        }
        return sb.toString()
    }

    class PriorityComparator : Comparator<Sorter> {
        override fun compare(o1: Sorter, o2: Sorter): Int {
            return (o1.priority).compareTo(o2.priority)
        }
    }
}
