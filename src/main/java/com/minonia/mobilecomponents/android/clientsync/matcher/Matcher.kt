/*
 * Builds SQL condition text from a tree of Selection nodes, rendered by selectionString, alongside
 * at most one Joins flag. The and, or and selectTypes methods read the receiver's selection, write
 * the combined result into the matcher passed in and return that target, so the receiver is
 * unchanged unless it is the target itself. Subclasses supply copy and combine. Equality and
 * hashing look only at the runtime class and the rendered SQL.
 */
package com.minonia.mobilecomponents.android.clientsync.matcher

public abstract class Matcher {
    /**
     * Null and EmptySelection both render as an empty string, but and, or and selectTypes test
     * only for EmptySelection, so a null selection is carried into compound selections as a null
     * child.
     */
    internal var selection: Selection? = null
    /**
     * Only one flag is kept; and and or overwrite the target's flag with the first non-null joins
     * found among the listed matchers.
     */
    internal var joins: Joins? = null

    /** Replaces the selection; the subclasses build theirs through this. */
    @JvmName("replaceSelection")
    internal fun setSelection(selection: Selection?) {
        this.selection = selection
    }

    /**
     * Assigns the given value as is, so joins are cleared only when null is passed.
     */
    internal fun clearJoins(joins: Joins?) {
        this.joins = joins
    }

    enum class Joins {
        IS_SCREENSHOT,
        IS_PRINT_FOLDER,
        IS_SCAN_PATH_ALBUM,
        IS_PRIVATE_FOLDER,
        IS_FAMILY_SHARE
    }

    /**
     * Example: receiver selection A and matchers holding B, EmptySelection and C give the target
     * CompoundSelection([B, C, A], AND), rendered "(b AND c AND a)". With an empty list or only
     * empty selections, the target gets the receiver's selection object itself, not a copy. The
     * receiver's own joins are not copied here.
     */
    public fun and(
        matcher: Matcher,
        matchers: List<Matcher>
    ): Matcher {
        val currentSelection = selection
        val excludeEmptySelections = matchers.toList().filter { it.selection != EmptySelection }
        if (excludeEmptySelections.isNotEmpty()) {
            var selections = excludeEmptySelections.map { it.selection }
            if (currentSelection != EmptySelection) selections = selections + currentSelection
            matcher.selection = CompoundSelection(selections, Operator.AND)
        } else {
            matcher.selection = currentSelection
        }
        matchers.toList().filter { it.joins != null }.let {
            if (it.isNotEmpty()) matcher.joins = it[0].joins
        }
        return matcher
    }

    /**
     * Same steps as and, joined with OR; one non-empty matcher B with an empty receiver gives a
     * one-child compound, which renders as plain "b" without parentheses.
     */
    public fun or(
        matcher: Matcher,
        matchers: List<Matcher>
    ): Matcher {
        val currentSelection = selection
        val excludeEmptySelections = matchers.toList().filter { it.selection != EmptySelection }
        if (excludeEmptySelections.isNotEmpty()) {
            var selections = excludeEmptySelections.map { it.selection }
            if (currentSelection != EmptySelection) selections = selections + currentSelection
            matcher.selection = CompoundSelection(selections, Operator.OR)
        } else {
            matcher.selection = currentSelection
        }
        matchers.toList().filter { it.joins != null }.let {
            if (it.isNotEmpty()) matcher.joins = it[0].joins
        }
        return matcher
    }

    public abstract fun copy(): Matcher

    public abstract fun combine(matchers: List<Matcher>): Matcher

    /**
     * The target's selection is replaced by the result of Selection.copy while the joins value is
     * shared, and the target is returned for chaining.
     */
    public fun copyInto(matcher: Matcher): Matcher {
        matcher.selection = selection?.copy()
        matcher.joins = joins
        return matcher
    }

    /**
     * A null selection yields an empty string rather than null.
     */
    public fun selectionString(): String = selection?.toSql() ?: ""

    /**
     * Only codes present both in the given set and in MediaTypeMatcher.mediaTypeCodes are used;
     * with none in common the receiver is returned and the target is not touched. Otherwise, for
     * two codes rendering s1 and s2, the target gets "(s1 OR s2)", or "((s1 OR s2) AND x)" when
     * the receiver's selection x is not EmptySelection.
     */
    public fun selectTypes(
        matcher: Matcher,
        types: Set<Long>
    ): Matcher {
        val union = MediaTypeMatcher.mediaTypeCodes.intersect(types)
        if (union.isEmpty()) return this
        val currentSelection = selection
        matcher.joins = joins
        val sel = CompoundSelection(
            union.map {
                MediaTypeMatcher.mediaTypeSelections[it]
            },
            Operator.OR
        )
        matcher.selection = if (currentSelection == EmptySelection) {
            sel
        } else {
            CompoundSelection(
                listOf(
                    sel,
                    currentSelection
                ),
                Operator.AND
            )
        }
        return matcher
    }

    /**
     * Joins are ignored; a null selection equals only another null selection, not EmptySelection,
     * since null?.toSql() is null while EmptySelection renders "".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Matcher
        return other.selection?.toSql() == selection?.toSql()
    }

    /**
     * Kotlin's hashCode on a null string returns 0, so all matchers with a null selection hash
     * alike, consistent with equals.
     */
    override fun hashCode(): Int = selection?.toSql().hashCode()

    /**
     * Compared by identity in and, or and selectTypes to mean no condition.
     */
    object EmptySelection : Selection {
        override fun copy(): Selection = EmptySelection
        override fun toSql(): String = ""
    }

    public interface Selection {
        public fun toSql(): String
        public fun copy(): Selection

        public companion object {
            public fun begin(): Int = 0

            public val DEFAULT_VALUE: Int = begin()
        }
    }

    /**
     * toSql quotes every value and doubles inner single quotes: key "name", values ["a", "O'b"]
     * and operator "IN" give "name IN ('a','O''b')".
     */
    class SingleSelection(
        private val key: String,
        private val values: List<String>,
        private val operatorName: String,
        private var invertOperatorName: String
    ) : Selection {
        constructor(
            key: String,
            value: String,
            operatorName: String,
            invertOperatorName: String
        ) : this(
            key,
            listOf(value),
            operatorName,
            invertOperatorName
        )

        override fun copy(): Selection =
            SingleSelection(
                key,
                values,
                invertOperatorName,
                operatorName
            )

        override fun toSql(): String =
            "$key $operatorName (${values.map { it.replace("'", "''") }.joinToString(",") { "'$it'" }})"
    }

    /**
     * Renders one child without parentheses, several children in parentheses joined by the
     * operator name, a null child as an empty string, and no children as "()".
     */
    private class CompoundSelection(
        private val selections: List<Selection?>,
        private val operator: Operator
    ) : Selection {
        override fun copy(): Selection =
            CompoundSelection(selections.map { it?.copy() }, operator)

        override fun toSql(): String =
            if (selections.size == 1) selections[0]?.toSql() ?: ""
            else {
                selections.joinToString(
                    separator = " ${operator.operatorName()} ",
                    prefix = "(",
                    postfix = ")"
                ) { selection ->
                    selection?.toSql() ?: ""
                }
            }
    }

    public class NullSelection private constructor(
        private val key: String,
        private val operatorName: String
    ) : Selection {
        /**
         * Renders as "key IS NULL".
         */
        public constructor(key: String) : this(key, Operator.IS_NULL.operatorName())

        override fun copy(): Selection = NullSelection(key, Operator.IS_NULL.invert().operatorName())

        override fun toSql(): String = "$key $operatorName"
    }

    /**
     * operatorName turns underscores into spaces, so IS_NOT_NULL renders as "IS NOT NULL"; AND and
     * OR invert to themselves.
     */
    private enum class Operator {
        AND {
            override fun invert(): Operator = this
        },
        OR {
            override fun invert(): Operator = this
        },
        IS_NULL {
            override fun invert(): Operator = IS_NOT_NULL
        },
        IS_NOT_NULL {
            override fun invert(): Operator = IS_NULL
        };

        abstract fun invert(): Operator

        fun operatorName(): String = name.replace("_", " ")
    }

    public companion object {
        /**
         * A single shared instance whose selection is a mutable field, so passing it as the target
         * of and, or, selectTypes or copyInto changes it for every reader.
         */
        @JvmField
        public val EMPTY: MediaTypeMatcher = MediaTypeMatcher().apply { selection = EmptySelection }
    }
}
