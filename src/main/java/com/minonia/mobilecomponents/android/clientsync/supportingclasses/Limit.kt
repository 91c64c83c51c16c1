/*
 * Holds a row count and offset for a LIMIT clause, compared by value so FetchRequest can test
 * against NONE.
 */
package com.minonia.mobilecomponents.android.clientsync.supportingclasses

class Limit @JvmOverloads constructor(val limit: Int, val offset: Int = 0) {

    // SQLite form "offset,limit"; the offset is left out when not positive
    fun toSql() = "${if (offset > 0) "$offset," else ""}$limit"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Limit) return false

        if (limit != other.limit) return false
        if (offset != other.offset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = limit
        result = 31 * result + offset
        return result
    }

    override fun toString(): String {
        return "Limit(limit=$limit, offSet=$offset)"
    }

    companion object {
        /**
         * NONE renders as "-1". FetchRequest leaves out the LIMIT clause for any Limit equal to
         * it, which means limit -1 with offset 0.
         */
        @JvmField
        val NONE = Limit(-1)
    }
}
