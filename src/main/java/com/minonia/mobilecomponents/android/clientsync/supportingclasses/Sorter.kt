/*
 * Describes one ORDER BY term: a field, a direction, an optional case-insensitive collation and a
 * priority that FetchRequest uses to order several terms. Equality covers all four values, so a
 * Set of sorters drops only exact duplicates.
 */
package com.minonia.mobilecomponents.android.clientsync.supportingclasses

class Sorter @JvmOverloads constructor(
    val field: Field,
    val ascending: Boolean,
    val ignoreCase: Boolean = false,
    val priority: Int = 0
) {
    /**
     * Example: Sorter(Field.NAME, true, true) renders "name COLLATE NOCASE ASC", and without
     * ignoreCase it is "name ASC".
     */
    fun toSql() = "${if (ignoreCase) "${field.name} COLLATE NOCASE" else field.name} ${if (ascending) "ASC" else "DESC"}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Sorter) return false

        if (field != other.field) return false
        if (ascending != other.ascending) return false
        if (ignoreCase != other.ignoreCase) return false
        if (priority != other.priority) return false

        return true
    }

    override fun hashCode(): Int {
        var result = field.hashCode()
        result = 31 * result + (if (ascending) 1 else 0)
        result = 31 * result + (if (ignoreCase) 1 else 0)
        result = 31 * result + priority.hashCode()
        return result
    }

    override fun toString(): String {
        return "Sorter(field=$field, isAscending=$ascending, ignoreCase=$ignoreCase, priority=$priority)"
    }

    companion object {
        /**
         * Compares timelineDate with the default collation, unlike TIMELINE_DATE_DESC below.
         */
        val TIMELINE_DATE_DESC_CASE_SENSITIVE = Sorter(Field.TIMELINE_DATE, false)
        val TIMELINE_DATE_DESC = Sorter(Field.TIMELINE_DATE_ALT, false, ignoreCase = true)
        /**
         * Orders by versionCreated alone, descending and ignoring case.
         */
        val TIMELINE_DESC_WITH_VERSION_CREATED_DESC =
            Sorter(Field.VERSION_CREATED, false, ignoreCase = true)
        val SIZE_ASC = Sorter(Field.SIZE, true)
        @JvmField
        val NAME_ASC_IGNORE_CASE = Sorter(Field.NAME, true, true)
    }
}
